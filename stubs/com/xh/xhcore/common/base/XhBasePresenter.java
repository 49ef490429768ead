// Stand-in for the maker's core library (xhcore): presenter base holding its view (set by the
// activity or fragment base while it lives, null after).
package com.xh.xhcore.common.base;

public class XhBasePresenter<V> implements IBasePresenter {
    public V mView;
}
