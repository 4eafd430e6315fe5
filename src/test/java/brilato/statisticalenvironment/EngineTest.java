/*
 * Loads R once before all tests, shares its engine among them, and ends it afterwards, checking
 * that R's main thread stops. The tests cover reloading, assign and eval, random count draws, and
 * the layout of the returned points.
 */
package brilato.statisticalenvironment;

import static brilato.statisticalenvironment.HostExample.fpr;
import static org.junit.Assert.*;

import brilato.fpr.FPR;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.rosuda.JRI.REXP;
import org.rosuda.JRI.Rengine;

// R runs once per JVM: every test that uses it stays in this class, and R is ended only after them.
public class EngineTest {

  private static IEngine engine;

  @BeforeClass
  public static void loadEnvironment() {
    // Called only here, once per JVM, because Java accepts a single URLStreamHandlerFactory.
    HostExample.registerPlatformProtocol();
    StatisticalEnvironment environment = new RStatisticalEnvironment();
    environment.loadEnvironment();
    engine = environment.getEngine();
  }

  @AfterClass
  public static void endEndsR() throws InterruptedException {
    engine.end();
    // Waits up to 10000 ms for R's main thread to finish after end.
    Rengine.getMainEngine().join(10000);
    assertFalse(Rengine.getMainEngine().isAlive());
  }

  @Test
  public void loadingKeepsOneEngineAndOneR() {
    StatisticalEnvironment environment = new RStatisticalEnvironment();
    environment.loadEnvironment();
    IEngine loaded = environment.getEngine();
    // A second load must keep the same engine, and a variable assigned through it must be visible
    // from the class engine, so both share one R.
    environment.loadEnvironment();
    assertSame(loaded, environment.getEngine());
    loaded.assign("shared", "one R");
    assertEquals("one R", ((REXP) engine.eval("shared")).asString());
  }

  @Test
  public void assignThenEval() {
    engine.assign("x", "hello");
    assertEquals("hello world", ((REXP) engine.eval("paste(x, \"world\")")).asString());
    // eval returns null when R fails, here on an undefined function.
    assertNull(engine.eval("noSuchFunction(1)"));
  }

  @Test
  public void rbinom() {
    double[] draws = engine.rbinom(1000, 10, 0.5f);
    assertEquals(1000, draws.length);
    for (double draw : draws) {
      assertTrue(draw == Math.rint(draw) && draw >= 0 && draw <= 10);
    }
    // The same seed is set before each call, so the engine's draws must match R's own rbinom
    // exactly, with delta 0.
    engine.eval("set.seed(1)");
    draws = engine.rbinom(100, 1000, 0.123456f);
    engine.eval("set.seed(1)");
    assertArrayEquals(((REXP) engine.eval("rbinom(100, 1000, 0.123456)")).asDoubleArray(), draws, 0);
  }

  @Test
  public void rnbinom() {
    double[] draws = engine.rnbinom(1000, 2.5f, 3f);
    assertEquals(1000, draws.length);
    for (double draw : draws) {
      // These draws are checked only as nonnegative integers, with no upper bound.
      assertTrue(draw == Math.rint(draw) && draw >= 0);
    }
  }

  @Test
  public void mdsGivesEachExpertOnePoint() {
    // Experts 0 and 2 share one relation, so their points must coincide; expert 1 differs and must
    // lie more than 0.1 away.
    FPR[] experts = { fpr(0.7f, 0.9f, 0.6f), fpr(0.3f, 0.2f, 0.4f), fpr(0.7f, 0.9f, 0.6f), fpr(0.5f, 0.1f, 0.8f) };
    double[][] points = engine.mds(experts);
    assertEquals(4, points.length);
    assertEquals(2, points[0].length);
    assertArrayEquals(points[0], points[2], 1e-9);
    assertTrue(Math.hypot(points[0][0] - points[1][0], points[0][1] - points[1][1]) > 0.1);
  }
}
