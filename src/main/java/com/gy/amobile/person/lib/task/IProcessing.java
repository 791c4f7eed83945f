package com.gy.amobile.person.lib.task;

/**
 * 实现该接口，以追加回调函数前的自定义操作
 * ClassName: IProcessing
 */
public interface IProcessing {
	/**
	 * 回调前实现该方法，以完成自定义的特殊操作，例如操作ui等
	 * @param t
	 */
	public void processing(Object t);
}
