// Stand-in for the host application's brilato.fpr.FPR, which is not here: a fuzzy
// preference relation over n alternatives, with only what Engine calls.
package brilato.fpr;

public class FPR {

  private final Float[][] fpr;

  public FPR(Float[][] fpr) {
    this.fpr = fpr;
  }

  public int getNumberOfAlternatives() {
    return fpr.length;
  }

  public Float[][] getFPR() {
    return fpr;
  }

}
