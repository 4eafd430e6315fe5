/*
 * Runs statistical computations in an embedded R interpreter through JRI: binomial and negative
 * binomial random samples, and multidimensional scaling of fuzzy preference relations. All
 * instances share one static Rengine, which the first constructor starts. The sampling methods
 * format an R call and convert the result to doubles. mds flattens each relation into one matrix
 * row, builds an R command that assigns the matrix to `dat`, appends a script read from the
 * plugin's resources, and evaluates both as one block.
 */
package brilato.statisticalenvironment;

import brilato.fpr.FPR;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;

import org.rosuda.JRI.REXP;
import org.rosuda.JRI.Rengine;

/**
 * Implementation of the IEngine interface using R-JRI.
 */
public class Engine implements IEngine {

  /**
   * Shared by all instances; null until a constructor starts R, and set back to null if startup
   * fails.
   */
  private static Rengine rengine = null;
	private static final String R_OPTION = "--vanilla";
  private static final String RBINOM = "rbinom ({0}, {1}, {2})";
  private static final String RNBINOM = "rnbinom({0}, mu = {1}, size = {2})";
  private static final String MATRIX_ELEMENT_SEPARATOR = ", ";
  private static final String ASSIGN_MATRIX = "{0} = matrix(c({1}), nrow = {2}, ncol = {3}, byrow = TRUE)";
  private static final String MDS_MATRIX_INPUT = "dat";
  private static final String MDS_FILE_NAME = "mds.r";
  private static final String RESOURCES_URL = "platform:/plugin/{0}/{1}/{2}";
  private static final String PLUGIN_ID = "brilato.statisticalenvironment.R";
  private static final String RESOURCES_FOLDER = "res";

  public Engine() {
    // Just to start only one R-engine
    if (rengine == null) {
      // The false argument keeps R's main loop from starting, and no callback object is passed.
      rengine = new Rengine(new String[] { R_OPTION }, false, null);
      if (!rengine.waitForR()) { // engine initialisation failed.
        rengine = null;
      }
    }
  }
	
  public void end() {
    if (rengine != null) {
      rengine.end();
    }
  }
  
  public void assign(String key, String value) {
    rengine.assign(key, value);
  }
    
  public Object eval(String cmd) {
    return rengine.eval(cmd);
  }

  public double[] rbinom(int n, int size, float probability) {
    // Numbers go through String.valueOf because MessageFormat would otherwise group digits by
    // locale, so 1000 would become "1,000", which R would read as two arguments.
    REXP rexp = (REXP) eval(MessageFormat.format(RBINOM, String.valueOf(n), String.valueOf(size), String.valueOf(probability)));
    return rexp.asDoubleArray();
  }

  public double[] rnbinom(int n, float mu, float size) {
    REXP rexp = (REXP) eval(MessageFormat.format(RNBINOM, String.valueOf(n), String.valueOf(mu), String.valueOf(size)));
    return rexp.asDoubleArray();
  }
    
  public double[][] mds(FPR[] preferences) {
    String input = assignMatrixCmd(MDS_MATRIX_INPUT, preferencesAsVectorsArray(preferences));
    // The braces make the assignment and the script a single R expression, so eval returns the
    // value of the script's last statement.
    REXP rexp = (REXP) eval("{" + input + "\n" + readRFile(MDS_FILE_NAME) + "}");
    return rexp.asDoubleMatrix();
  }
  
  private static String readRFile(String file) {
  	StringBuilder result = new StringBuilder();
  	try {
			// With the constants shown, this resolves to
			// platform:/plugin/brilato.statisticalenvironment.R/res/mds.r.
			URL url = new URL(MessageFormat.format(RESOURCES_URL, PLUGIN_ID, RESOURCES_FOLDER, file));
			InputStream inputStream = url.openConnection().getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			String inputLine;
			while((inputLine = in.readLine()) != null) {
				result.append(inputLine);
				result.append("\n");
			}
			in.close();
		} catch (IOException e) {
			// After a read error, whatever was read so far is returned, possibly an empty string.
			e.printStackTrace();
		}
  	
		return result.toString();
  }
  
  private static String assignMatrixCmd(String name, double[][] matrix) {
    int rows = matrix.length;
    // Needs at least one row; the first row's length sets the column count for every row.
    int cols = matrix[0].length;
    StringBuilder elements = new StringBuilder();
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        // A separator precedes every element but the first, so {{1,2},{3,4}} gives "1.0, 2.0, 3.0,
        // 4.0", and byrow = TRUE rebuilds the rows.
        if (row > 0 || col > 0) { elements.append(MATRIX_ELEMENT_SEPARATOR); }
        elements.append(matrix[row][col]);
      }
    }
    return MessageFormat.format(ASSIGN_MATRIX, name, elements.toString(), String.valueOf(rows), String.valueOf(cols));
  }
    
  private static double[][] preferencesAsVectorsArray(FPR[] preferences) {
    int numberOfFPRs = preferences.length;
    int numberOfAlternatives = preferences[0].getNumberOfAlternatives();
    // Only off-diagonal entries are kept: for 3 alternatives, 6 values in the order (0,1), (0,2),
    // (1,0), (1,2), (2,0), (2,1).
    int lineLength = numberOfAlternatives * (numberOfAlternatives - 1);
    double[][] result = new double[numberOfFPRs][lineLength];
    for (int i = 0; i < numberOfFPRs; i++) {
      Float[][] values = preferences[i].getFPR();
      int column = 0;
      for (int alternative = 0; alternative < values.length; alternative++) {
        for (int other = 0; other < values.length; other++) {
          if (alternative != other) {
            result[i][column++] = values[alternative][other].floatValue();
          }
        }
      }
    }
    return result;
  }
}
