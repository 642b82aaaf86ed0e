/*
 * Solves two four-dimensional linear systems in turn with fourth-order Runge–Kutta, from t 0 to 10
 * and then from t 10 to 20. Each run shows the eigenvalues and the sampled states in a text view
 * and a line chart, and writes the samples to a CSV file. main runs the sample values once and
 * passes the phase-1 end state to an editing window. Each OK click hides the current chart and
 * runs again with the edited values. run and the click listener share the static chartWindow, so
 * run must have finished before any click.
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.swing.JFrame;

import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.nonstiff.ClassicalRungeKuttaIntegrator;
import org.jfree.chart.ChartFactory;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Starts the program: two phases of dx/dt = B1·x + R (t 0 to 10) and dx/dt = B2·x + G (t 10 to 20),
 * each run shown in a View and a ChartWindow and written to the results file.
 */
class Main {
	/**
	 * Both matrices are lower triangular, so their eigenvalues are their diagonal entries; each xi
	 * feeds only x(i+1).
	 */
	private static double[][] B1 = {{-0.5, 0, 0, 0}, {0.5, -0.3, 0, 0}, {0, 0.3, -0.2, 0}, {0, 0, 0.2, -0.1}};
	private static double[][] B2 = {{-1, 0, 0, 0}, {1, -0.5, 0, 0}, {0, 0.5, -0.25, 0}, {0, 0, 0.25, -0.05}};
	/**
	 * State at t = 0.
	 */
	private static double[] C = {1, 0, 0, 0};
	/**
	 * Constant input R reaches only dx1 in phase 1; G is all zero, so phase 2 has no input.
	 */
	private static double[] R = {0.2, 0, 0, 0};
	private static double[] G = {0, 0, 0, 0};
	private static String filename = "results.csv";
	static IntermediateValuesWindow window;
	private static ChartWindow chartWindow;

	public static void main(String[] args) {
		if (args.length > 0)
			filename = args[0];
		// A null c2 makes phase 2 continue from phase 1, and the returned end state fills the
		// window's C2 fields.
		double[] C2 = run(B1, B2, C, null, R, G);
		window = new IntermediateValuesWindow(B1, B2, C, C2, R, G, eigenvalues(B1), eigenvalues(B2));
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.addClickOKListener(new ClickOKListener() {
			@Override
			public void click(double[][] b1, double[][] b2, double[] c1, double[] c2, double[] r, double[] g) {
				// Only the chart is hidden here; each run opens a new View and leaves earlier ones
				// open.
				chartWindow.hide();
				// When phase 2 continues from phase 1, the C2 fields are overwritten with the new
				// end state; typed C2 values are left as entered.
				boolean fromPhase1 = window.getSourceOfVectorC2();
				double[] end = run(b1, b2, c1, fromPhase1 ? null : c2, r, g);
				if (fromPhase1)
					window.setValuesOfVectorC2(end);
			}
		});
		window.setVisible(true);
	}

	/**
	 * Runs both phases, phase 2 from c2 or, when c2 is null, from the end of phase 1, and shows and
	 * writes the results. Returns the state at the end of phase 1.
	 */
	private static double[] run(double[][] b1, double[][] b2, double[] c1, double[] c2, double[] r, double[] g) {
		double[][] phase1 = solve(b1, r, 0, c1);
		// phase1[20] is the state at t = 10 (20 steps of 0.5).
		double[][] phase2 = solve(b2, g, 10, c2 == null ? phase1[20] : c2);

		View view = new View("Results");
		view.add("Eigenvalue (lambda) for phase 1: " + Arrays.toString(eigenvalues(b1)));
		view.add("Eigenvalue (lambda) for phase 2: " + Arrays.toString(eigenvalues(b2)));
		XYSeriesCollection dataset = new XYSeriesCollection();
		for (int i = 1; i <= 4; i++)
			dataset.addSeries(new XYSeries("x" + i));
		try {
			CSVWriter csv = new CSVWriter(filename);
			csv.write(new String[] {"t", "x1", "x2", "x3", "x4"});
			// 21 rows per phase, so t = 10 appears twice: i = 20 gives the end of phase 1 and i =
			// 21 gives 10 + 0·0.5 for the start of phase 2; i = 41 gives 20.
			for (int i = 0; i < 42; i++) {
				double t = i < 21 ? i * 0.5 : 10 + (i - 21) * 0.5;
				double[] x = i < 21 ? phase1[i] : phase2[i - 21];
				String[] row = new String[5];
				row[0] = Double.toString(t);
				for (int j = 0; j < 4; j++) {
					row[j + 1] = Double.toString(x[j]);
					// Series j holds x(j+1), because the series were added in that order.
					dataset.getSeries(j).add(t, x[j]);
				}
				csv.write(row);
				view.add(String.join("  ", row));
			}
			csv.close();
		} catch (IOException e) {
			// Rethrown unchecked, so neither main nor the click listener needs a throws clause.
			throw new UncheckedIOException(e);
		}
		view.show();
		// Replaces the reference; the previous chart was hidden by the click listener.
		chartWindow = new ChartWindow(ChartFactory.createXYLineChart("Results", "t", "x", dataset));
		return phase1[20];
	}

	/**
	 * The state of dx/dt = b·x + f every 0.5 time units, 21 rows from t0 to t0 + 10.
	 */
	private static double[][] solve(double[][] b, final double[] f, double t0, double[] x0) {
		final RealMatrix matrix = MatrixUtils.createRealMatrix(b);
		FirstOrderDifferentialEquations equations = new FirstOrderDifferentialEquations() {
			@Override
			public int getDimension() {
				return 4;
			}

			@Override
			public void computeDerivatives(double t, double[] x, double[] dx) {
				// dx = b·x + f, with f the constant input captured from the caller.
				double[] bx = matrix.operate(x);
				for (int i = 0; i < 4; i++)
					dx[i] = bx[i] + f[i];
			}
		};
		// A fixed step of 0.01 gives 50 steps per 0.5 interval. Each interval restarts from the
		// previous sampled row and writes its result into the next row.
		ClassicalRungeKuttaIntegrator integrator = new ClassicalRungeKuttaIntegrator(0.01);
		double[][] rows = new double[21][4];
		// Copies the first four entries so rows[0] does not share the caller's array.
		System.arraycopy(x0, 0, rows[0], 0, 4);
		for (int i = 1; i < 21; i++)
			integrator.integrate(equations, t0 + (i - 1) * 0.5, rows[i - 1], t0 + i * 0.5, rows[i]);
		return rows;
	}

	private static double[] eigenvalues(double[][] b) {
		// Only the real parts are returned; the tests sort them and do not rely on their order.
		return new EigenDecomposition(MatrixUtils.createRealMatrix(b)).getRealEigenvalues();
	}
}
