/*
 * Holds an optional IProcessing and TaskCallback plus a per-task parameter map. doProcessing and
 * doCallback do nothing while their handler is unset, and the setters return this so calls can be
 * chained.
 */
package com.gy.amobile.person.lib.task;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务的基类：子类只需给出 doTask 和 getTaskType。结果先交给附加的 IProcessing，再交给回调。
 */
public abstract class MAsyncTask implements ITask {

	private IProcessing processing;
	private TaskCallback callBack;
	private Map<String, Object> params = new HashMap<String, Object>();

	@Override
	public void doProcessing(Object result) {
		if (processing != null) {
			processing.processing(result);
		}
	}

	@Override
	public void doCallback(Object result) {
		if (callBack != null) {
			callBack.callback(result);
		}
	}

	@Override
	public TaskMode getExecuteMode() {
		return TaskMode.masync;
	}

	@Override
	public ITask setProcessing(IProcessing processing) {
		this.processing = processing;
		return this;
	}

	@Override
	public ITask setCallBack(TaskCallback callBack) {
		this.callBack = callBack;
		return this;
	}

	@Override
	public void addParams(String key, Object param) {
		// A repeated key replaces the old value, and getParams returns null for an unknown key.
		params.put(key, param);
	}

	@Override
	public Object getParams(String key) {
		return params.get(key);
	}
}
