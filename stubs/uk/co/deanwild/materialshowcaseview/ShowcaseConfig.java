// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (MaterialShowcaseView), not the
// real library: only what Azangoo calls, written from its callers.
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings shared by the items of a MaterialShowcaseSequence: the delay before each item shows.
 */
public class ShowcaseConfig {

    private long delay = 0;

    public void setDelay(long delayMillis) {
        this.delay = delayMillis;
    }

    public long getDelay() {
        return delay;
    }
}
