/*
 * Full-screen editor for two 4x4 matrices and four 4-element vectors, with two sets of four
 * eigenvalues shown read-only. The constructor copies the inputs into its own arrays, then builds
 * six titled panels whose text fields are stored in v in creation order, so the order of the
 * createPanel calls fixes which v index maps to which value. OK parses all 48 fields back into the
 * copies and hands them to the registered ClickOKListener; Cancel only hides the window. A radio
 * pair records whether vector C for phase 2 should come from the end of phase 1 or from the text
 * fields, which callers read through getSourceOfVectorC2.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class IntermediateValuesWindow extends JFrame {
	/**
	 * True selects the end of phase 1 as the source, false the text fields; the default matches
	 * the radio button selected at start.
	 */
	private boolean sourceOfVectorC2 = true;
	private NumberFormat nf = NumberFormat.getInstance(Locale.US);
	/**
	 * These working copies are overwritten by OK and passed to the listener, so the listener
	 * receives the same array objects on every click.
	 */
	private double[][] mB1 = new double[4][4];
	private double[][] mB2 = new double[4][4];
	private double[] C = new double[4];
	private double[] C2 = new double[4];
	private double[] R = new double[4];
	private double[] G = new double[4];
	/**
	 * Only one listener is kept; while none is registered, OK does nothing.
	 */
	private ClickOKListener listener = null;
	// text fields in order: B1, B2, C, C2, R, G
	private JTextField[] v = new JTextField[4 * 4 * 2 + 4 * 4];
	/**
	 * Next free slot in v. Each createPanel call advances it by 16 or 4, giving 16+16+4*4 = 48
	 * after the six panels.
	 */
	private int iter = 0;
	
	public IntermediateValuesWindow(double[][] matrixB1, double[][] matrixB2,
                                  double[] C1, double[] vectorC2, double[] R, double[] G, double[] eigenvalues1,
                                  double[] eigenvalues2) {
		// Each row copy uses the row count as its column count, and mB1 has four rows, so the
		// matrices must be exactly 4x4: more rows overflow the copy, fewer fail in createPanel.
		for (int i = 0; i < matrixB1.length; i++) {
			System.arraycopy(matrixB1[i], 0, mB1[i], 0, matrixB1.length);
			System.arraycopy(matrixB2[i], 0, mB2[i], 0, matrixB2.length);
		}
		// Vectors must have exactly four entries: more overflow these copies, and fewer fail when
		// createPanel reads index 3.
		System.arraycopy(C1, 0, C, 0, C1.length);
		System.arraycopy(vectorC2, 0, C2, 0, vectorC2.length);
		System.arraycopy(R, 0, this.R, 0, R.length);
		System.arraycopy(G, 0, this.G, 0, G.length);
		
		// Shows 1 to 6 decimals in US format without grouping, e.g. 2 as "2.0", 1/3 as "0.333333"
		// and 1234.5 as "1234.5", so that OK can parse the fields back.
		nf.setMaximumFractionDigits(6);
		nf.setMinimumFractionDigits(1);
		nf.setGroupingUsed(false);
		
		// The window is sized to cover the whole screen.
		Toolkit kit = Toolkit.getDefaultToolkit();
		int width = (int)kit.getScreenSize().getWidth();
		int height = (int)kit.getScreenSize().getHeight();
		
		this.setTitle("Intermediate values");
		this.setLayout(new GridLayout(2, 3));
		this.setSize(width, height);
		// Keep these six calls in this order. They fill v as B1 0-15, B2 16-31, C 32-35, C2 36-39,
		// R 40-43 and G 44-47, which are the indices the OK handler and setValuesOfVectorC2 read.
		this.add(createPanel(matrixB1, "Matrix B for phase 1"));
		this.add(createPanel(matrixB2, "Matrix B for phase 2"));
		this.add(createPanel(C1, "Vector C for phase 1"));
		this.add(createPanel(vectorC2, "Vector C for phase 2"));
		this.add(createPanel(R, "Vector R"));
		this.add(createPanel(G, "Vector G"));
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (listener != null) {
					// Double.parseDouble throws NumberFormatException on a blank or non-numeric
					// field. That stops the handler before the listener is called, but the fields
					// before it are already written into the copies.
					mB1[0][0] = Double.parseDouble(v[0].getText());
					mB1[0][1] = Double.parseDouble(v[1].getText());
					mB1[0][2] = Double.parseDouble(v[2].getText());
					mB1[0][3] = Double.parseDouble(v[3].getText());
					mB1[1][0] = Double.parseDouble(v[4].getText());
					mB1[1][1] = Double.parseDouble(v[5].getText());
					mB1[1][2] = Double.parseDouble(v[6].getText());
					mB1[1][3] = Double.parseDouble(v[7].getText());
					mB1[2][0] = Double.parseDouble(v[8].getText());
					mB1[2][1] = Double.parseDouble(v[9].getText());
					mB1[2][2] = Double.parseDouble(v[10].getText());
					mB1[2][3] = Double.parseDouble(v[11].getText());
					mB1[3][0] = Double.parseDouble(v[12].getText());
					mB1[3][1] = Double.parseDouble(v[13].getText());
					mB1[3][2] = Double.parseDouble(v[14].getText());
					mB1[3][3] = Double.parseDouble(v[15].getText());
					
					mB2[0][0] = Double.parseDouble(v[16].getText());
					mB2[0][1] = Double.parseDouble(v[17].getText());
					mB2[0][2] = Double.parseDouble(v[18].getText());
					mB2[0][3] = Double.parseDouble(v[19].getText());
					mB2[1][0] = Double.parseDouble(v[20].getText());
					mB2[1][1] = Double.parseDouble(v[21].getText());
					mB2[1][2] = Double.parseDouble(v[22].getText());
					mB2[1][3] = Double.parseDouble(v[23].getText());
					mB2[2][0] = Double.parseDouble(v[24].getText());
					mB2[2][1] = Double.parseDouble(v[25].getText());
					mB2[2][2] = Double.parseDouble(v[26].getText());
					mB2[2][3] = Double.parseDouble(v[27].getText());
					mB2[3][0] = Double.parseDouble(v[28].getText());
					mB2[3][1] = Double.parseDouble(v[29].getText());
					mB2[3][2] = Double.parseDouble(v[30].getText());
					mB2[3][3] = Double.parseDouble(v[31].getText());
					
					C[0] = Double.parseDouble(v[32].getText());
					C[1] = Double.parseDouble(v[33].getText());
					C[2] = Double.parseDouble(v[34].getText());
					C[3] = Double.parseDouble(v[35].getText());
					
					C2[0] = Double.parseDouble(v[36].getText());
					C2[1] = Double.parseDouble(v[37].getText());
					C2[2] = Double.parseDouble(v[38].getText());
					C2[3] = Double.parseDouble(v[39].getText());
					
					// The qualified this is needed because the constructor parameters R and G
					// shadow the fields, so a plain R here would write into the caller's array.
					IntermediateValuesWindow.this.R[0] = Double.parseDouble(v[40].getText());
					IntermediateValuesWindow.this.R[1] = Double.parseDouble(v[41].getText());
					IntermediateValuesWindow.this.R[2] = Double.parseDouble(v[42].getText());
					IntermediateValuesWindow.this.R[3] = Double.parseDouble(v[43].getText());

					IntermediateValuesWindow.this.G[0] = Double.parseDouble(v[44].getText());
					IntermediateValuesWindow.this.G[1] = Double.parseDouble(v[45].getText());
					IntermediateValuesWindow.this.G[2] = Double.parseDouble(v[46].getText());
					IntermediateValuesWindow.this.G[3] = Double.parseDouble(v[47].getText());					
					
					// The listener gets this window's own arrays rather than fresh ones, so a
					// later OK overwrites anything it kept.
					listener.click(mB1, mB2, C, C2, IntermediateValuesWindow.this.R, IntermediateValuesWindow.this.G);	
				}				
			}
		});
		
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The frame and its edited values survive, so showing it again restores them.
				setVisible(false);				
			}
		});
		
		JLabel info = new JLabel("Numbers are rounded to 6 decimal places");
		JLabel info2 = new JLabel("<html>If you click Ok, program hides <br>" +
				"chart window and runs again <br>with new values</html>");
		
		JPanel panel = new JPanel();
		panel.add(btnOk);
		panel.add(btnCancel);
		panel.add(info);
		panel.add(info2);
		
		Border etched = BorderFactory.createEtchedBorder();
		TitledBorder title = BorderFactory.createTitledBorder(etched, "Source of vector C phase 2");
		JPanel panel2 = new JPanel();
		panel2.setBorder(title);
		panel2.setLayout(new GridLayout(1, 2));
		// Grouping makes the two buttons mutually exclusive, and each one's listener sets
		// sourceOfVectorC2 when clicked.
		ButtonGroup r = new ButtonGroup();
		JRadioButton radioButton1 = new JRadioButton("<html>Values from <br>end of phase 1<html>", true);
		r.add(radioButton1);
		panel2.add(radioButton1);
		JRadioButton radioButton2 = new JRadioButton("<html>Values from <br>text fields</html>", false);
		r.add(radioButton2);
		panel2.add(radioButton2);
		panel.add(panel2);
		radioButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				sourceOfVectorC2 = true;				
			}
		});
		radioButton2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				sourceOfVectorC2 = false;				
			}
		});
		
		JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayout(2, 1));
		JPanel panel3_1 = new JPanel();
		etched = BorderFactory.createEtchedBorder();		
		title = BorderFactory.createTitledBorder(etched, "Eigenvalue (lambda) for phase 1");
		panel3_1.setBorder(title);
		// Eigenvalues use full Double.toString precision, not the six-decimal format, and only the
		// first four entries are shown, so each array needs at least four.
		JLabel lblEigenvalues = new JLabel("<html>" + Double.toString(eigenvalues1[0]) +
				"<br><br>" + Double.toString(eigenvalues1[1]) + "<br><br>" +
				Double.toString(eigenvalues1[2]) + "<br><br>" + Double.toString(eigenvalues1[3]));
		panel3_1.add(lblEigenvalues);
		panel3.add(panel3_1);
		
		JPanel panel3_2 = new JPanel();
		etched = BorderFactory.createEtchedBorder();		
		title = BorderFactory.createTitledBorder(etched, "Eigenvalue (lambda) for phase 2");
		panel3_2.setBorder(title);
		JLabel lblEigenvalues2 = new JLabel("<html>" + Double.toString(eigenvalues2[0]) +
				"<br><br>" + Double.toString(eigenvalues2[1]) + "<br><br>" +
				Double.toString(eigenvalues2[2]) + "<br><br>" + Double.toString(eigenvalues2[3]));
		panel3_2.add(lblEigenvalues2);
		panel3.add(panel3_2);
				
		this.add(panel3);
		this.add(panel, BorderLayout.SOUTH);
	}
	
	/**
	 * Replaces any listener set earlier.
	 */
	public void addClickOKListener(ClickOKListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Changes only the text of the C phase 2 fields (v 36-39), at full Double.toString precision.
	 * The C2 array is updated only when OK is parsed. The values array needs at least four
	 * entries.
	 */
	public void setValuesOfVectorC2(double[] values) {
		v[36].setText(Double.toString(values[0]));
		v[37].setText(Double.toString(values[1]));
		v[38].setText(Double.toString(values[2]));
		v[39].setText(Double.toString(values[3]));
	}
	
	/**
	 * Creates 16 fields row by row from iter onward. It is called only during construction, and a
	 * seventh call would run past the 48 slots of v.
	 */
	private JPanel createPanel(double[][] matrix, String title) {
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(4, 4));
		Border etched = BorderFactory.createEtchedBorder();
		p.setBorder(BorderFactory.createTitledBorder(etched, title));
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				v[iter] = new JTextField(nf.format(matrix[i][j]));
				v[iter].setHorizontalAlignment(SwingConstants.CENTER);
				p.add(v[iter]);
				iter++;
			}				
		}
		return p;
	}
	
	/**
	 * Creates four fields in one column from iter onward and reads indices 0 to 3 of values.
	 */
	private JPanel createPanel(double[] values, String title) {
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(4, 1));
		Border etched = BorderFactory.createEtchedBorder();
		p.setBorder(BorderFactory.createTitledBorder(etched, title));

		for (int i = 0; i < 4; i++) {
			v[iter] = new JTextField(nf.format(values[i]));
			v[iter].setHorizontalAlignment(SwingConstants.CENTER);
			p.add(v[iter]);
			iter++;
		}
		return p;
	}

	/**
	 * Reports the radio button clicked last, and true if neither was clicked.
	 */
	public boolean getSourceOfVectorC2() {
		return sourceOfVectorC2;
	}
}
