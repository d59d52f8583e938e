package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnevia.solrifen.entity.Member;

import java.util.List;

/**
 * The contacts a recipient field suggests as the user types: each shown by name, matched on the
 * name's start (ArrayAdapter's filter).
 */
public class ContactsAdapter extends ArrayAdapter<Member> {

    /** resource is the row layout; 0 shows each contact in a plain text row. */
    public ContactsAdapter(Context context, int resource, List<Member> contacts) {
        super(context, resource != 0 ? resource : android.R.layout.simple_dropdown_item_1line, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setText(getItem(position).getName());
        }
        return view;
    }
}
