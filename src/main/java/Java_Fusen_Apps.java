/*
 * A Swing sticky-note window that keeps ten text sheets in one serializable object and stores it
 * in fusen.dat with Java object serialization. main makes sure the file exists, reads it into the
 * static cl_fusen_sheet, then builds the frame. The sheet-number dropdown reaches actionPerformed,
 * while the arrow, clear and save menus reach mousePressed. Both handlers and the helper methods
 * share the static sheet object, current index, text area and status label. Before the index
 * changes, the text area's content must be copied into the current array slot, or the edits are
 * lost.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class Java_Fusen_Apps extends JFrame implements ActionListener,MouseListener {	
	public static final int FUSEN_SIZE_HEIGHT = 300;
	public static final int FUSEN_SIZE_WIDTH = 400;
	public static final int FUSEN_SHEETS_MIN = 0;
	public static final int FUSEN_SHEETS_MAX = 10;
	public static final int HAVE_CHILD = 0;
	public static final int NONE_CHILD = 99;
	/**
	 * A relative name, so the file is resolved against the working directory the program is
	 * started from.
	 */
	public static final String st_fusen_dat = "fusen.dat";

	/**
	 * Starts with every text entry null, and stays that way if reading fusen.dat fails.
	 */
	public static cFusen_Sheets cl_fusen_sheet = new cFusen_Sheets(FUSEN_SHEETS_MAX);
	public static int idx_current_sheet = FUSEN_SHEETS_MIN;
	/**
	 * Full-width-space entries become glue instead of menus. Only the first entry has a child
	 * list.
	 */
	public static final String st_Menu_Array[] = { "付箋一覧", "　", "◁", "▷", "　", "全てクリア", "クリア", "保存" };
	public static final int it_Menu_Array[] = {HAVE_CHILD,NONE_CHILD,NONE_CHILD,NONE_CHILD,NONE_CHILD,NONE_CHILD,NONE_CHILD,NONE_CHILD};
	/**
	 * Holds a single row, read only for menu index 0, the only HAVE_CHILD entry. Each label is
	 * also the action command actionPerformed matches, so "01" selects index 0.
	 */
	public static String st_Item_Array[][] = 	{{ "01", "02", "03", "04", "05", "06", "07", "08", "09", "10" }};
	public static JTextArea txt_area = new JTextArea();
	public static JLabel st_bar = new JLabel();

	public static void main(String[] args) {
		/* 保存ファイルの作成 */
		try (FileInputStream check_file = new FileInputStream(st_fusen_dat)) {
			// 開けることだけを確認する
		} catch (FileNotFoundException e) {
			// 保存する、保存ファイルの作成
			try (FileOutputStream make_file = new FileOutputStream(st_fusen_dat);
					BufferedOutputStream buffer_output = new BufferedOutputStream(make_file);
					ObjectOutputStream object_output = new ObjectOutputStream(buffer_output);) {
				// Writes an empty sheet set so the read that follows has an object to deserialize.
				object_output.writeObject(new cFusen_Sheets(FUSEN_SHEETS_MAX));
			} catch (FileNotFoundException f) {
				f.printStackTrace();
			} catch (IOException f) {
				f.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		/* 復旧のファイルの内容をコピー */
		try (FileInputStream input_file = new FileInputStream(st_fusen_dat);
				BufferedInputStream buffer_stream = new BufferedInputStream(input_file);
				ObjectInputStream object_stream = new ObjectInputStream(buffer_stream);) {
			// If reading fails, cl_fusen_sheet keeps the default instance made at class load, and the
			// unreadable file is kept as fusen.dat.bak so that the next save does not overwrite it.
			cl_fusen_sheet = (cFusen_Sheets) object_stream.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			new File(st_fusen_dat).renameTo(new File(st_fusen_dat + ".bak"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			new File(st_fusen_dat).renameTo(new File(st_fusen_dat + ".bak"));
		}
		JFrame top_frame = new Java_Fusen_Apps("付箋", FUSEN_SIZE_WIDTH, FUSEN_SIZE_HEIGHT);
		top_frame.setLocationRelativeTo(null);
		top_frame.setVisible(true);
	}

	@SuppressWarnings("serial")
	public static class cFusen_Sheets implements Serializable {
		/**
		 * The array length always comes from FUSEN_SHEETS_MAX, not from the constructor argument,
		 * so max only records the value passed in.
		 */
		String[] text = new String[FUSEN_SHEETS_MAX];
		int max = FUSEN_SHEETS_MAX;

		cFusen_Sheets(int max) {
			this.max = max;
		}
	}

	// =================================================================================================================================
	Java_Fusen_Apps(String title,int width, int height) {
		// ウインドウのタイトルとサイズを設定
		setTitle(title);
		setSize(width, height);
		// 「閉じる」ボタンを押したとき、プログラムが終了するようにする
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// メニューアイテムの作成
		JMenuBar menu_bar = new JMenuBar();
		for (int i = 0; i < st_Menu_Array.length; i++) {
			if (it_Menu_Array[i] == HAVE_CHILD) {
				JMenu menu_koumoku = new JMenu(st_Menu_Array[i]);
				menu_bar.add(menu_koumoku);
				// Indexing st_Item_Array by i is valid only because HAVE_CHILD appears solely at i
				// = 0, matching its single row.
				for (int j = 0; j < st_Item_Array[i].length; j++) {
					JMenuItem menu_item = new JMenuItem(st_Item_Array[i][j]);
					menu_item.addActionListener(this);
					menu_koumoku.add(menu_item);
				}
			} else {
				// The two glue components share the bar's spare width. The first menu stays left,
				// the arrows sit in the middle, and the three action menus are pushed right.
				if (st_Menu_Array[i] == "　") {
					menu_bar.add(Box.createGlue());
				} else {
					JMenu menu_koumoku = new JMenu(st_Menu_Array[i]);
					// Childless top-level menus are handled through mousePressed rather than
					// actionPerformed.
					menu_koumoku.addMouseListener(this);
					menu_bar.add(menu_koumoku);
				}
			}
		}
		// フレームに対してのメニューアイテムの設定
		this.setJMenuBar(menu_bar);
		// メイン領域の作成
		txt_area.setBackground(Color.cyan);
		txt_area.setLineWrap(true);
		txt_area.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
		txt_area.setTabSize(4);
		// Added without a constraint, so it fills the center of the content pane, while the status
		// label takes the bottom edge.
		add(txt_area);
		// カレント付箋ナンバーのセット
		CurrentSheetChange(idx_current_sheet);
		// ステータスバーの作成
		st_bar.setText((idx_current_sheet + 1) + "/" + FUSEN_SHEETS_MAX + "枚目");
		st_bar.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 14));
		st_bar.setHorizontalAlignment(SwingConstants.RIGHT);
		st_bar.setOpaque(true);
		st_bar.setBackground(Color.cyan);
		add(st_bar, BorderLayout.PAGE_END);

	}

	// =================================================================================================================================
	/* イベントアクション */
	@Override
	public void actionPerformed(ActionEvent e) {
		// 表示中のシートの内容をコピーしてから切り替える
		cl_fusen_sheet.text[idx_current_sheet] = txt_area.getText();
		// The current text was already stored above. A command that matches no case leaves the
		// index unchanged.
		switch (e.getActionCommand()) {
		case "01":
			CurrentSheetChange(0);
			break;
		case "02":
			CurrentSheetChange(1);
			break;
		case "03":
			CurrentSheetChange(2);
			break;
		case "04":
			CurrentSheetChange(3);
			break;
		case "05":
			CurrentSheetChange(4);
			break;
		case "06":
			CurrentSheetChange(5);
			break;
		case "07":
			CurrentSheetChange(6);
			break;
		case "08":
			CurrentSheetChange(7);
			break;
		case "09":
			CurrentSheetChange(8);
			break;
		case "10":
			CurrentSheetChange(9);
			break;
		}
	}

	/* イベントマウスクリック */
	@Override
	public void mousePressed(MouseEvent e) {
		String com = e.getSource().toString();
		// Matches the menu label inside the source component's string form rather than comparing
		// the source object itself.
		if (com.contains("◁")) {
			// On sheet 1 (index 0) the left arrow does nothing. The text is stored before
			// CurrentSheetChange loads the other entry into the text area.
			if (idx_current_sheet > FUSEN_SHEETS_MIN) {
				cl_fusen_sheet.text[idx_current_sheet] = txt_area.getText();
				CurrentSheetChange(idx_current_sheet - 1);
			}
		} else if (com.contains("▷")) {
			// On index 9 ("10/10枚目") the right arrow does nothing, so the index never passes the
			// array's end.
			if (idx_current_sheet < (FUSEN_SHEETS_MAX - 1)) {
				cl_fusen_sheet.text[idx_current_sheet] = txt_area.getText();
				CurrentSheetChange(idx_current_sheet + 1);
			}
		} else if (com.contains("全てクリア")) {
			// Must be tested before the plain "クリア" branch, because "全てクリア" also contains "クリア"
			// and would otherwise clear only one sheet.
			AllSheetClear();
		} else if (com.contains("クリア")) {
			CurrentSheetClear();
		} else if (com.contains("保存")) {
			CurrentSheetSave();
		}
	}

	/* マウスイベント使わない */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	// =================================================================================================================================
	/* カレントシートの変更 */
	public void CurrentSheetChange(int newidx) {
		// シートナンバーチェンジ
		idx_current_sheet = newidx;
		// シート内容を表示
		txt_area.setText(cl_fusen_sheet.text[idx_current_sheet]);
		// The index is shown one-based, so index 2 reads "3/10枚目".
		st_bar.setText((idx_current_sheet + 1) + "/" + FUSEN_SHEETS_MAX + "枚目");
	}

	/* 全シートのクリア */
	public void AllSheetClear() {
		for (int i = 0; i < FUSEN_SHEETS_MAX; i++) {
			cl_fusen_sheet.text[i] = "";
		}
		// The text area must be emptied before saving, because CurrentSheetSave copies it back
		// into the current entry and would restore the old text.
		txt_area.setText(cl_fusen_sheet.text[idx_current_sheet]);
		// On failure the save's error message stays in the status bar and is not replaced by the
		// success text.
		if (!CurrentSheetSave()) {
			return;
		}
		st_bar.setText("全てのシートをクリアしました！　　" + (idx_current_sheet + 1) + "/" + FUSEN_SHEETS_MAX + "枚目");
	}

	/* カレントシートのクリア */
	public void CurrentSheetClear() {
		cl_fusen_sheet.text[idx_current_sheet] = "";
		// Same ordering as AllSheetClear: the emptied area is what CurrentSheetSave stores back.
		txt_area.setText(cl_fusen_sheet.text[idx_current_sheet]);
		if (!CurrentSheetSave()) {
			return;
		}
		st_bar.setText("シートをクリアしました！　　" + (idx_current_sheet + 1) + "/" + FUSEN_SHEETS_MAX + "枚目");
	}

	/* カレントシートの保存 */
	public boolean CurrentSheetSave() {
		// 現在のエディターボックスの内容をコピー
		cl_fusen_sheet.text[idx_current_sheet] = txt_area.getText();
		// 保存する
		try (FileOutputStream make_file = new FileOutputStream(st_fusen_dat);
				BufferedOutputStream buffer_output = new BufferedOutputStream(make_file);
				ObjectOutputStream object_output = new ObjectOutputStream(buffer_output);) {
			// Writes the whole object, so every sheet is saved, not just the current one. Edits on
			// other sheets are included because switching sheets already copied them into the
			// array.
			object_output.writeObject(cl_fusen_sheet);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			st_bar.setText("セーブ失敗！　　" + (idx_current_sheet + 1) + "/" + FUSEN_SHEETS_MAX + "枚目");
			// Returning false lets the clear methods keep this failure text instead of writing
			// their success message.
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			st_bar.setText("セーブ失敗！　　" + (idx_current_sheet + 1) + "/" + FUSEN_SHEETS_MAX + "枚目");
			return false;
		}
		// AllSheetClear and CurrentSheetClear overwrite this message right after a successful save.
		st_bar.setText("セーブ終了！　　" + (idx_current_sheet + 1) + "/" + FUSEN_SHEETS_MAX + "枚目");
		return true;
	}

}
