/*
 * Abstract base that both calculator fragments extend, adding nothing to BaseFragment.
 */
package com.dorlerex.chexunshi;

import cn.pelsanex.core.base.BaseFragment;

public abstract class NFragment extends BaseFragment{
}
