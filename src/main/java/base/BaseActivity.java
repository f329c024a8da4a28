package base;

import d.h_2;

/**
 * Common base of the app's activities.
 */
public class BaseActivity extends h_2 {
}
