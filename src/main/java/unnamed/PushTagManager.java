/*
 * Removes every tag listed in tagData from the push service; does nothing when tagData is null or
 * ListUtils.isEmpty reports its list empty.
 */
package unnamed;

import com.module.basis.util.ui.UIUtils;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

public class PushTagManager {
    private PushTags tagData;

    public void deleteTags() {
        if (this.tagData != null) {
            List<String> list = this.tagData.tags;
            if (!ListUtils.isEmpty(list)) {
                for (String currentTag : list) {
                    XGPushManager.deleteTag(UIUtils.getContext(), currentTag);
                }
            }
        }
    }
}
