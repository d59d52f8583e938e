/*
 * An implementation of TransContract.View on top of ToastView in which every callback, the
 * task-URL error included, does nothing with its input.
 */
package unnamed;

import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.TodoTask;
import com.belnevia.solrifen.plus.model.TodoTaskPublic;
import com.belnevia.solrifen.plus.ui.transaction.trans.TransContract;

public class TransViewStub extends ToastView implements TransContract.View {
    @Override
    public void showTodoTask(QueryPageRows<TodoTask> model) {

    }

    @Override
    public void showTodoTaskPublic(QueryPageRows<TodoTaskPublic> model) {

    }

    @Override
    public void showTaskUrlError() {

    }
}
