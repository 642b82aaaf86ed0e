/*
 * Each test starts the program through Main.main on a fresh temporary file, so the sample run is
 * already shown and written when the test begins; afterwards all frames are disposed and the file
 * is deleted. Helpers walk Swing component trees, pick visible frames by title prefix and parse
 * CSV rows. Tests compare the window, view, chart and file against closed-form solutions of the
 * triangular systems, and they drive the OK, Cancel, Close and radio buttons. Field indexes follow
 * the order find returns: 36 to 39 are the C2 fields, and 40 is R1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the program as main does, on a temporary results file, and reads what its windows and the
 * file show.
 */
public class MainTest {
	private File file;
	private List<JTextField> fields;

	@Before
	public void start() throws IOException {
		file = File.createTempFile("results", ".csv");
		Main.main(new String[] {file.getPath()});
		// Depth-first order of the window's text fields; every index used below depends on this
		// layout.
		fields = find(Main.window, JTextField.class);
	}

	@After
	public void close() {
		// Disposes every frame, hidden ones included, so windows from one test do not leak into
		// the next.
		for (Frame f : Frame.getFrames())
			f.dispose();
		file.delete();
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Recurses into every container, including matches, and returns matches in depth-first
		// order.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** The visible frames whose title starts with title. */
	static List<JFrame> frames(String title) {
		List<JFrame> found = new ArrayList<JFrame>();
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f.getTitle().startsWith(title))
				found.add((JFrame) f);
		return found;
	}

	static JButton button(Container c, String text) {
		for (JButton b : find(c, JButton.class))
			if (b.getText().equals(text))
				return b;
		// Fails the test and names the missing button text.
		throw new AssertionError(text);
	}

	/** Row i of the results file (0 is the header), quotes removed. */
	double[] row(int i) throws IOException {
		// Cells are separated by ';' and quoted. Row i ≥ 1 holds sample i−1: row 21 is t = 10 at
		// the end of phase 1 and row 22 is t = 10 at the start of phase 2. The header row does not
		// parse as numbers.
		String[] cells = Files.readAllLines(file.toPath()).get(i).replace("\"", "").split(";");
		return Arrays.stream(cells).mapToDouble(Double::parseDouble).toArray();
	}

	@Test
	public void startOpensTheThreeWindowsWithTheSampleValues() throws IOException {
		assertTrue(Main.window.isVisible());
		assertEquals(JFrame.EXIT_ON_CLOSE, Main.window.getDefaultCloseOperation());
		assertEquals(1, frames("Results").size());
		assertEquals(1, frames("Chart").size());
		double[] endOfPhase1 = row(21);
		for (int i = 0; i < 4; i++)
			assertEquals(endOfPhase1[i + 1], Double.parseDouble(fields.get(36 + i).getText()), 1e-6);
		List<double[]> eigenvalues = new ArrayList<double[]>();
		// Eigenvalue labels are the ones starting "<html>-"; substring(6) drops "<html>", the
		// values are split on "<br><br>" and sorted.
		for (JLabel label : find(Main.window, JLabel.class))
			if (label.getText().startsWith("<html>-"))
				eigenvalues.add(Arrays.stream(label.getText().substring(6).split("<br><br>"))
						.mapToDouble(Double::parseDouble).sorted().toArray());
		assertEquals(2, eigenvalues.size());
		assertArrayEquals(new double[] {-0.5, -0.3, -0.2, -0.1}, eigenvalues.get(0), 1e-9);
		assertArrayEquals(new double[] {-1, -0.5, -0.25, -0.05}, eigenvalues.get(1), 1e-9);
	}

	@Test
	public void viewListsEigenvaluesAndOneLinePerRow() {
		String[] lines = find(frames("Results").get(0), JTextArea.class).get(0).getText().split("\n");
		// Two eigenvalue lines followed by one line per sample.
		assertEquals(2 + 42, lines.length);
		assertTrue(lines[0], lines[0].contains("phase 1") && lines[0].contains("-0.5"));
		assertTrue(lines[1], lines[1].contains("phase 2") && lines[1].contains("-0.25"));
		assertEquals("0.0  1.0  0.0  0.0  0.0", lines[2]);
		assertTrue(lines[43], lines[43].startsWith("20.0  "));
	}

	@Test
	public void resultsFileHoldsHeaderAndTheExactSolution() throws IOException {
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(1 + 42, lines.size());
		assertEquals("\"t\";\"x1\";\"x2\";\"x3\";\"x4\"", lines.get(0));
		// Row 5 is t = 2. x1' = −0.5x1 + 0.2 with x1(0) = 1 gives 0.4 + 0.6e^(−t/2). x2' = 0.5x1 −
		// 0.3x2 gives 2/3 − 1.5e^(−t/2) + 5/6·e^(−0.3t).
		double[] t2 = row(5);
		assertEquals(2, t2[0], 0);
		assertEquals(0.4 + 0.6 * Math.exp(-1), t2[1], 1e-6);
		assertEquals(2.0 / 3 - 1.5 * Math.exp(-1) + 5.0 / 6 * Math.exp(-0.6), t2[2], 1e-6);
		// t = 10 stands twice; phase 2 starts from the end of phase 1: x1' = -x1
		assertEquals(10, row(22)[0], 0);
		// Exact equality, because phase 2 starts from a copy of phase 1's last row.
		assertEquals(row(21)[1], row(22)[1], 0);
		double[] t12 = row(26);
		assertEquals(12, t12[0], 0);
		// Row 26 is phase-2 sample 4, t = 12; x1(10) decays as e^(−(t−10)), since B2[0][0] = −1
		// and G = 0.
		assertEquals((0.4 + 0.6 * Math.exp(-5)) * Math.exp(-2), t12[1], 1e-6);
	}

	@Test
	public void chartShowsFourSeriesOverBothPhasesAndCloseHidesIt() {
		JFrame chart = frames("Chart").get(0);
		XYDataset dataset = find(chart, ChartPanel.class).get(0).getChart().getXYPlot().getDataset();
		assertEquals(4, dataset.getSeriesCount());
		for (int s = 0; s < 4; s++) {
			// 42 points per series spanning t = 0 to 20.
			assertEquals(42, dataset.getItemCount(s));
			assertEquals(0, dataset.getXValue(s, 0), 0);
			assertEquals(20, dataset.getXValue(s, 41), 0);
		}
		button(chart, "Close").doClick();
		assertFalse(chart.isVisible());
	}

	@Test
	public void okHidesTheChartAndRunsAgainWithTheEditedValues() throws IOException {
		JFrame oldChart = frames("Chart").get(0);
		fields.get(40).setText("0.4");
		button(Main.window, "OK").doClick();
		assertFalse(oldChart.isVisible());
		assertEquals(1, frames("Chart").size());
		// The first Results view stays open beside the new one.
		assertEquals(2, frames("Results").size());
		// x1 = 0.8 - 0.2 e^(-t/2) with R1 = 0.4
		assertEquals(0.8 + 0.2 * Math.exp(-1), row(5)[1], 1e-6);
		XYDataset dataset = find(frames("Chart").get(0), ChartPanel.class).get(0).getChart().getXYPlot().getDataset();
		// Series 0, item 4 is x1 at t = 2, the same sample as row 5.
		assertEquals(row(5)[1], dataset.getYValue(0, 4), 0);
		// "Values from end of phase 1": the C-phase-2 fields hold the new end state, unrounded
		double[] endOfPhase1 = row(21);
		for (int i = 0; i < 4; i++)
			assertEquals(Double.toString(endOfPhase1[i + 1]), fields.get(36 + i).getText());
	}

	@Test
	public void okReadsBackValuesOfAThousandAndMore() {
		// Zero matrices serve only to build the window; the test checks that a value of 1000 or
		// more survives display and parsing.
		double[][] b = new double[4][4];
		double[] big = {1234.5, 0, 0, 0};
		IntermediateValuesWindow w = new IntermediateValuesWindow(b, b, big, big, big, big, big, big);
		// A one-element array lets the anonymous listener hand back c1.
		final double[][] read = new double[1][];
		w.addClickOKListener(new ClickOKListener() {
			@Override
			public void click(double[][] b1, double[][] b2, double[] c1, double[] c2, double[] r, double[] g) {
				read[0] = c1;
			}
		});
		button(w, "OK").doClick();
		assertArrayEquals(big, read[0], 0);
	}

	@Test
	public void valuesFromTextFieldsStartPhase2() throws IOException {
		// The second radio button makes phase 2 start from the typed C2 values.
		find(Main.window, JRadioButton.class).get(1).doClick();
		fields.get(36).setText("2.5");
		fields.get(39).setText("-1");
		button(Main.window, "OK").doClick();
		double[] startOfPhase2 = row(22);
		assertEquals(10, startOfPhase2[0], 0);
		for (int i = 0; i < 4; i++)
			assertEquals(Double.parseDouble(fields.get(36 + i).getText()), startOfPhase2[i + 1], 0);
	}

	@Test
	public void notANumberRunsNothingAndCancelHides() throws IOException {
		JFrame chart = frames("Chart").get(0);
		List<String> before = Files.readAllLines(file.toPath());
		fields.get(40).setText("0.4");
		fields.get(5).setText("x");
		// An unparsable field makes OK throw before any run, so the file and the chart stay as
		// they were despite the edited R1.
		assertThrows(NumberFormatException.class, () -> button(Main.window, "OK").doClick());
		assertEquals(before, Files.readAllLines(file.toPath()));
		assertEquals(Arrays.asList(chart), frames("Chart"));
		// Cancel only hides the window.
		button(Main.window, "Cancel").doClick();
		assertFalse(Main.window.isVisible());
	}
}
