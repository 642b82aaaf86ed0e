/*
 * Shows a JFreeChart in an 800x600 window titled with the time it opened, plus a Close button that
 * hides the frame rather than disposing it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

class ChartWindow {
	private JFrame f;
	
	public ChartWindow(JFreeChart chart) {

		GregorianCalendar time = new GregorianCalendar();
		
		f = new JFrame();
		f.setSize(800, 600);
		f.setVisible(true);
		// Minutes and seconds are not zero-padded, so 9:05:03 shows as "Chart [9:5:3]".
		f.setTitle("Chart" + " [" + time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + ":" +
				time.get(Calendar.SECOND) + "]");

		JPanel panel = new JPanel();
		JButton closeBtn = new JButton("Close");
		panel.add(closeBtn);
		f.add(panel, BorderLayout.SOUTH);
		
		closeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Only hides the frame; hide() does the same for callers outside.
				f.setVisible(false);
			}
		});
		
		ChartPanel chartPanel = new ChartPanel(chart);
		f.getContentPane().add(chartPanel);
	}

	public void hide() {
		f.setVisible(false);
	}
}
