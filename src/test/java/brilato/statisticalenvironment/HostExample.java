// Stands in for the host application, the maker's Eclipse application that loads this plug-in
// and is not here: it serves platform:/plugin URLs, loads R, calls the jobs and prints what R computed.
package brilato.statisticalenvironment;

import brilato.fpr.FPR;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;

public class HostExample {

  // As Eclipse does, resolves platform:/plugin/<id>/<path> to <path> in the plug-in, here the classpath.
  // Once per JVM: Java takes one URLStreamHandlerFactory.
  public static void registerPlatformProtocol() {
    // Returning null for other protocols leaves Java's built-in handlers in place.
    URL.setURLStreamHandlerFactory(protocol -> !"platform".equals(protocol) ? null : new URLStreamHandler() {
      protected URLConnection openConnection(URL url) throws java.io.IOException {
        // Splitting "/plugin/id/a/b.R" at most four ways gives "", plugin, id and a/b.R, so index
        // 3 keeps the path's slashes.
        return HostExample.class.getClassLoader().getResource(url.getPath().split("/", 4)[3]).openConnection();
      }
    });
  }

  /**
   * Builds a reciprocal 3-by-3 relation: the diagonal is 0.5 and each lower entry is 1 minus its
   * mirror, so a = 0.7 puts 0.3 below it.
   */
  static FPR fpr(float a, float b, float c) {
    return new FPR(new Float[][] { { 0.5f, a, b }, { 1 - a, 0.5f, c }, { 1 - b, 1 - c, 0.5f } });
  }

  public static void main(String[] args) {
    registerPlatformProtocol();
    StatisticalEnvironment environment = new RStatisticalEnvironment();
    environment.loadEnvironment();
    IEngine engine = environment.getEngine();
    engine.assign("x", "hello");
    System.out.println(engine.eval("paste(x, \"world\")"));
    System.out.println("rbinom: " + Arrays.toString(engine.rbinom(10, 10, 0.5f)));
    System.out.println("rnbinom: " + Arrays.toString(engine.rnbinom(10, 2.5f, 3f)));
    FPR[] experts = { fpr(0.7f, 0.9f, 0.6f), fpr(0.3f, 0.2f, 0.4f), fpr(0.5f, 0.1f, 0.8f), fpr(0.6f, 0.8f, 0.7f) };
    for (double[] point : engine.mds(experts)) {
      System.out.println("mds: " + Arrays.toString(point));
    }
    engine.end();
  }
}
