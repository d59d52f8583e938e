package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

/**
 * Asks where a picture comes from (the items of a string array, e.g. camera and gallery) and
 * tells its ImagePickListener which item was chosen. The picture itself comes back to the
 * listener through onReturnImageUri and onReturnBitmap (see AbsActivity).
 */
public class ImagePickDialog extends Dialog {

    public interface ImagePickListener {
        /** which is the chosen item's position. */
        void onImagePickItem(ImagePickDialog dialog, int which);

        /** The picked picture's address. */
        void onReturnImageUri(String imageUri);

        /** The picked picture read and saved to file. */
        void onReturnBitmap(String strUri, ImageView v, Bitmap bitmap, File file);
    }

    private ImagePickListener listener;
    private CharSequence[] items = new CharSequence[0];

    public ImagePickDialog(Context context) {
        super(context);
    }

    public void setItems(int arrayResId) {
        items = getContext().getResources().getTextArray(arrayResId);
    }

    public void setImagePickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onImagePickItem(ImagePickDialog.this, position);
                }
            }
        });
        setContentView(list);
    }
}
