/*
 * ForkJoin action that moves one dependency node between lifecycle states. compute creates a
 * single DependencyInvoker under the task's monitor; the thread that creates it runs it, and every
 * other caller joins it. activate links node under dependencyNode after a cycle check, then moves
 * it to ACTIVATED. initialize and startNode move the node to INITIALIZED or ACTIVATED only when
 * ServiceLocator allows it, and otherwise release the task. Each transition flags the node's
 * per-thread state while it runs, and on failure records ERROR and calls fail.
 */
package com.tencent.wechat.weappsdk;

import android.app.Application;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

public final class DependencyTask extends RecursiveAction {
    public final DependencyNode dependencyNode;
    public final DependencyNode node;
    public final ForkJoinPool pool;
    public final DependencyOptions options;
    public final NodeState fromState;
    public final NodeState toState;
    public final boolean failFast;
    public volatile DependencyInvoker invoker = null;
    public final StateHolder holder = new StateHolder(this);

    public static void activate(DependencyTask task) {
        DependencyNode item = task.node;
        DependencyNode dependency = task.dependencyNode;
        DependencyNode next;
        // Walk the dependency chain to reject cycles before linking
        for (DependencyNode current = dependency; current != null; current = next) {
            if (current == item) {
                throw new CircularDependencyException(
                        String.format(
                                "circular dependency found between '%s' and '%s'",
                                dependency,
                                item));
            }
            try {
                // Only one node is locked at a time, so the walk never holds two locks together.
                current.lock.lock();
                next = current.parent;
            } finally {
                current.lock.unlock();
            }
        }
        try {
            item.lock.lock();
            item.parent = dependency;
        } finally {
            item.lock.unlock();
        }
        DependencyNode.link(task.node, task.options, task.pool, task.failFast);
        ThreadState state = (ThreadState) item.threadState.get();
        try {
            item.toString();
            state.inActivate = true;
            item.transition(NodeState.ACTIVATED, null);
        } catch (Throwable e) {
            item.transition(NodeState.ERROR, e);
            item.fail(e);
            throw null;
        } finally {
            // Reset in finally, so the per-thread flag never outlives this call.
            state.inActivate = false;
        }
    }

    public static void initialize(DependencyTask task) {
        // Both "ready" and "not blocked" are required here, while startNode checks readiness only.
        if (ServiceLocator.isReady() && !ServiceLocator.isBlocked()) {
            DependencyNode item = task.node;
            ThreadState state = (ThreadState) item.threadState.get();
            try {
                item.toString();
                state.inInitialize = true;
                item.transition(NodeState.INITIALIZED, null);
            } catch (Throwable e) {
                item.transition(NodeState.ERROR, e);
                item.fail(e);
                throw null;
            } finally {
                state.inInitialize = false;
            }
        } else {
            task.release();
        }
    }

    public static void startNode(DependencyTask task) {
        if (ServiceLocator.isReady()) {
            DependencyNode item = task.node;
            ThreadState state = (ThreadState) item.threadState.get();
            try {
                item.toString();
                state.inStart = true;
                item.transition(NodeState.ACTIVATED, null);
            } catch (Throwable e) {
                item.transition(NodeState.ERROR, e);
                item.fail(e);
                throw null;
            } finally {
                state.inStart = false;
            }
        } else {
            task.release();
        }
    }

    @Override
    public final void compute() {
        // Double-checked creation: invoker is volatile, so the unsynchronized read sees a fully
        // built invoker, and exactly one thread sees created as true.
        if (this.invoker == null) {
            boolean created = false;

            synchronized (this) {
                if (this.invoker == null) {
                    this.invoker = new DependencyInvoker(this);
                    created = true;
                }
            }

            if (created) {
                this.invoker.invoke();
                return;
            }
        }

        // Reached by threads that lost the race or found an invoker already set; they wait for its
        // result.
        this.invoker.join();
    }

    public final void release() {
        try {
            this.node.lock.lock();
            // Under the node lock, the node's own release runs only when the active task's target
            // state equals this task's starting state. The active task is cleared either way,
            // unless none is set.
            DependencyTask cur = this.node.activeTask;
            if (cur == null) return;
            if (cur.toState == fromState)
                node.release();
            this.node.activeTask = null;
        } finally {
            this.node.lock.unlock();
        }
    }

    public DependencyTask(DependencyNode node, Application application, DependencyOptions options, ForkJoinPool pool, DependencyNode dependencyNode, NodeState fromState, NodeState toState, boolean failFast) {
        this.node = node;
        this.options = options;
        this.pool = pool;
        this.dependencyNode = dependencyNode;
        this.fromState = fromState;
        this.toState = toState;
        this.failFast = failFast;
    }
}
