// Stand-in for the maker's core library (xhcore): the marker interface of presenters.
package com.xh.xhcore.common.base;

public interface IBasePresenter {
}
