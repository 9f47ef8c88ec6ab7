// Stand-in for the maker's task framework (com.elam.util.task): what the task host hands each task.
package com.elam.util.task;

public class TaskItem {
}
