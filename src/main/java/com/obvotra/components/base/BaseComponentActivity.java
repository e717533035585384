/*
 * Declares an abstract activity type that adds no members of its own to BaseActivity.
 */
package com.obvotra.components.base;

import com.obvotra.components.activities.BaseActivity;

public abstract class BaseComponentActivity extends BaseActivity {
}
