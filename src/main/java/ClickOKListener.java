/**
 * Receives the two matrices and four vectors parsed when IntermediateValuesWindow's OK button is
 * clicked.
 */
interface ClickOKListener {
  public void click(double[][] b1, double[][] b2, double[] c1, double[] c2,
                    double[] r, double[] g);
}
