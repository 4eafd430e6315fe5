/*
 * Creates the inherited engine as an R-backed Engine on the first load only.
 */
package brilato.statisticalenvironment;

public class RStatisticalEnvironment extends StatisticalEnvironment {

  public static final String ID = "R";

  public void loadEnvironment() {
    if (engine == null) {
      engine = new Engine();
    }
  }

}
