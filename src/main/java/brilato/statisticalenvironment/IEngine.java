/*
 * Declares the engine calls: end it, assign strings, evaluate commands, draw random counts, and
 * map FPR preferences to points.
 */
package brilato.statisticalenvironment;

import brilato.fpr.FPR;

public interface IEngine {

  void end();

  void assign(String key, String value);

  Object eval(String cmd);

  double[] rbinom(int n, int size, float probability);

  double[] rnbinom(int n, float mu, float size);

  double[][] mds(FPR[] preferences);

}
