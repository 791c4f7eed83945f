package com.gy.mobile.gyaf.ui.fragment;

/**
 * 装在 Activity 的内容框架里的 Fragment，与 HSBaseFragment 相同的生命周期钩子
 */
public abstract class HSFrameFragment extends HSBaseFragment {
}
