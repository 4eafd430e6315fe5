/*
 * Holds an engine for subclasses to set; getEngine returns null until one does.
 */
package brilato.statisticalenvironment;

public abstract class StatisticalEnvironment {

  protected IEngine engine = null;

  public abstract void loadEnvironment();

  public IEngine getEngine() {
    return engine;
  }

}
