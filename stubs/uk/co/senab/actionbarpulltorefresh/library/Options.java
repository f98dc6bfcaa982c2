// Stand-in for ActionBar-PullToRefresh (its needed version is not served): how far a pull must go, as a share of the layout's height.
package uk.co.senab.actionbarpulltorefresh.library;

public class Options {
    float scrollDistance = 0.5f;

    public static Options create() {
        return new Options();
    }

    public Options scrollDistance(float distance) {
        scrollDistance = distance;
        return this;
    }

    public Options build() {
        return this;
    }
}
