/*
 * Callbacks for page scroll offset, page selection and scroll state changes.
 */
package app.pager;

public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
