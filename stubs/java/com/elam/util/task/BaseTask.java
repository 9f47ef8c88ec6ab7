// Stand-in for the maker's task framework (com.elam.util.task). Its main plays the task host:
// it creates the task named in args[0] and runs it once.
package com.elam.util.task;

public abstract class BaseTask {
	public BaseTask(TaskItem taskItem) {
	}

	protected abstract void initialize();

	protected abstract void task();

	protected abstract void release();

	public static void main(String[] args) throws Exception {
		BaseTask t = (BaseTask) Class.forName(args[0]).getConstructor(TaskItem.class).newInstance(new TaskItem());
		t.initialize();
		t.task();
		t.release();
	}
}
