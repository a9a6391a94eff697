/*
 * These JUnit tests drive the sticky-note app through a real Swing window. Each test deletes the
 * data file and its backup, launches the app through main on the event thread, and then works it
 * through its menus. It checks the status bar, the editor text, the static sheet array and the
 * serialized file. The helpers share the app class's static state, so Start resets the current
 * index and sheet store before each launch. Close must run before Start is called again, because
 * Start keeps the last displayable frame it finds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/* 本物のウインドウで各ジョブを確かめる（画面が要る：CI は Xvfb） */
public class Java_Fusen_AppsTest {
	Java_Fusen_Apps frame;

	@Before
	public void NewStart() throws Exception {
		// 新しい起動と同じ状態にする
		new File(Java_Fusen_Apps.st_fusen_dat).delete();
		// The backup is deleted too, so the corrupt-file check reads only a backup written during
		// that test.
		new File(Java_Fusen_Apps.st_fusen_dat + ".bak").delete();
		Start();
	}

	@After
	public void Close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/* main() で起動し、作られたウインドウを取る */
	void Start() throws Exception {
		// Main runs in the same JVM each time, so without this reset one test's sheets and
		// position would carry into the next.
		Java_Fusen_Apps.idx_current_sheet = Java_Fusen_Apps.FUSEN_SHEETS_MIN;
		Java_Fusen_Apps.cl_fusen_sheet = new Java_Fusen_Apps.cFusen_Sheets(Java_Fusen_Apps.FUSEN_SHEETS_MAX);
		SwingUtilities.invokeAndWait(() -> Java_Fusen_Apps.main(new String[0]));
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Java_Fusen_Apps && f.isDisplayable()) {
				frame = (Java_Fusen_Apps) f;
			}
		}
	}

	/* 子のないメニュー（◁ ▷ クリア 全てクリア 保存）を押す */
	void Press(String label) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : frame.getJMenuBar().getComponents()) {
				if (c instanceof JMenu && ((JMenu) c).getText().equals(label)) {
					// A top-level JMenu without items is triggered here by a synthetic left-button
					// press at (5,5) with a click count of one.
					c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
					return;
				}
			}
			// Thrown on the event thread, this reaches the test wrapped in the
			// InvocationTargetException that invokeAndWait raises.
			throw new AssertionError("メニューがない: " + label);
		});
	}

	/* 付箋一覧 → 01…10 */
	void Pick(int sheet) throws Exception {
		// Sheet numbers start at 1 and item indices at 0, so Pick(5) clicks item 4.
		SwingUtilities.invokeAndWait(() -> frame.getJMenuBar().getMenu(0).getItem(sheet - 1).doClick());
	}

	/* 一枚に書いて保存する */
	void Write(int sheet, String text) throws Exception {
		Pick(sheet);
		Java_Fusen_Apps.txt_area.setText(text);
		Press("保存");
	}

	/* fusen.dat に保存された中身 */
	String[] Saved() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Java_Fusen_Apps.st_fusen_dat))) {
			// Index 0 holds sheet 1, so Saved()[2] is sheet 3.
			return ((Java_Fusen_Apps.cFusen_Sheets) in.readObject()).text;
		}
	}

	String Status() {
		return Java_Fusen_Apps.st_bar.getText();
	}

	String Text() {
		return Java_Fusen_Apps.txt_area.getText();
	}

	@Test
	public void StartMakesFileAndLoadsWhatWasSaved() throws Exception {
		assertTrue(new File(Java_Fusen_Apps.st_fusen_dat).isFile());
		assertTrue(frame.isVisible());
		assertEquals("付箋", frame.getTitle());
		assertEquals("1/10枚目", Status());
		assertEquals("", Text());
		Write(1, "牛乳を買う");
		// Disposing and relaunching stands for a restart, so the text can only come back through
		// the saved file.
		Close();
		Start();
		assertEquals("1/10枚目", Status());
		assertEquals("牛乳を買う", Text());
		// 読めない fusen.dat は次の保存で上書きせず fusen.dat.bak に残す
		Close();
		// These bytes are not an object stream, so loading cannot read them.
		Files.writeString(Path.of(Java_Fusen_Apps.st_fusen_dat), "壊れた");
		Start();
		Write(1, "新しい");
		assertEquals("壊れた", Files.readString(Path.of(Java_Fusen_Apps.st_fusen_dat + ".bak")));
	}

	@Test
	public void SheetListShowsChosenSheet() throws Exception {
		Write(5, "五枚目");
		Pick(1);
		assertEquals("", Text());
		Pick(5);
		assertEquals("五枚目", Text());
		assertEquals("5/10枚目", Status());
		// 保存しないで切り替えても書いた内容は残る
		Java_Fusen_Apps.txt_area.setText("書きかけ");
		Pick(2);
		Pick(5);
		assertEquals("書きかけ", Text());
	}

	@Test
	public void ArrowsMoveOneSheetWithinOneToTen() throws Exception {
		Write(2, "二枚目");
		Pick(1);
		Java_Fusen_Apps.txt_area.setText("一枚目");
		Press("▷");
		assertEquals("2/10枚目", Status());
		assertEquals("二枚目", Text());
		Java_Fusen_Apps.txt_area.setText("二枚目 追記");
		Press("◁");
		assertEquals("1/10枚目", Status());
		assertEquals("一枚目", Text());
		// On sheet 1, ◁ leaves the index at 1, and on sheet 10 ▷ leaves it at 10.
		Press("◁");
		assertEquals("1/10枚目", Status());
		Pick(10);
		Press("▷");
		assertEquals("10/10枚目", Status());
		// Index 1 is sheet 2, which keeps the unsaved edit typed before ◁ was pressed.
		assertEquals("二枚目 追記", Java_Fusen_Apps.cl_fusen_sheet.text[1]);
	}

	@Test
	public void SaveKeepsEditorTextInSheetAndFile() throws Exception {
		Write(3, "会議 10時");
		assertTrue(Status().startsWith("セーブ終了！"));
		assertEquals("会議 10時", Java_Fusen_Apps.cl_fusen_sheet.text[2]);
		assertEquals("会議 10時", Saved()[2]);
	}

	@Test
	public void ClearEmptiesCurrentSheetOnly() throws Exception {
		Write(1, "残す");
		Write(2, "消す");
		Press("クリア");
		assertEquals("", Text());
		assertTrue(Status().startsWith("シートをクリアしました！"));
		// Only sheet 2 is cleared, and the saved copy of sheet 1 stays as it was.
		assertEquals("", Java_Fusen_Apps.cl_fusen_sheet.text[1]);
		String[] saved = Saved();
		assertEquals("", saved[1]);
		assertEquals("残す", saved[0]);
	}

	@Test
	public void AllClearEmptiesEverySheet() throws Exception {
		Write(1, "一");
		Write(10, "十");
		Press("全てクリア");
		assertEquals("", Text());
		assertTrue(Status().startsWith("全てのシートをクリアしました！"));
		String[] saved = Saved();
		// Every index from 0 to FUSEN_SHEETS_MAX − 1 is checked, both in memory and in the file.
		for (int i = 0; i < Java_Fusen_Apps.FUSEN_SHEETS_MAX; i++) {
			assertEquals("", Java_Fusen_Apps.cl_fusen_sheet.text[i]);
			assertEquals("", saved[i]);
		}
	}
}
