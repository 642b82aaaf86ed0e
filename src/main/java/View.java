/*
 * Collects text lines, each ending in a newline, in a scrollable 20-row by 40-column area that
 * show() packs into a titled window.
 */
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class View {
	private JFrame f;
	private JTextArea area;
	private JScrollPane scroll;
	
	public View(String title) {
		f = new JFrame(title);
		area = new JTextArea(20, 40);
		scroll = new JScrollPane(area);
	}
	
	public void add(String text) {
		area.append(text + "\n");
	}
	
	public void show() {
		f.add(scroll);
		f.pack();
		f.setVisible(true);
	}
}
