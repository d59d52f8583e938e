/*
 * Builds its screen in code: a multi-choice ListView over every Member in the local database, with
 * an OK button below it. Contacts chosen earlier, read in onCreate, are matched by id against the
 * loaded ones to pre-check rows. OK sends the checked rows back to the host activity and finishes
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnevia.sdk.db.DbManager;
import com.belnevia.solrifen.entity.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses contacts (the ones stored locally) for a group message. Opened with the argument
 * "selectMember" (the contacts chosen before, shown checked); OK returns the checked contacts as
 * the "selectMember" extra with RESULT_OK.
 */
public class ContactSelectFragment extends Fragment {
    /**
     * Holds the choices passed in. It is only read, for pre-checking rows and as the fallback
     * result before the list exists.
     */
    private final ArrayList<Member> selected = new ArrayList<>();
    private List<Member> contacts;
    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The argument is checked for presence before the unchecked cast, which assumes it holds
        // Members.
        if (args != null && args.getSerializable("selectMember") != null) {
            selected.addAll((List<Member>) args.getSerializable("selectMember"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Contacts are reloaded from the database each time the view is created. The loop below
        // calls size() on the result, so it must not be null.
        contacts = DbManager.getInstance(inflater.getContext()).findAll(Member.class);
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_multiple_choice, contacts));
        // containsMember matches by id, not by object. A chosen contact is checked whenever a
        // loaded row has the same id.
        for (int i = 0; i < contacts.size(); i++) {
            listView.setItemChecked(i, CountFormatter.containsMember(selected, contacts.get(i)));
        }
        // A height of 0 with weight 1 lets the list fill all the space above the button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(inflater.getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result is wrapped in a new ArrayList because putExtra needs a Serializable
                // and getSelectedList is typed only as List.
                data.putExtra("selectMember", new ArrayList<>(getSelectedList()));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The contacts checked now (those chosen before until the list is shown). */
    private List<Member> getSelectedList() {
        // Before onCreateView has run there is no list, so the choices passed in are returned
        // unchanged.
        if (listView == null) {
            return selected;
        }
        List<Member> checked = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (listView.isItemChecked(i)) {
                checked.add(contacts.get(i));
            }
        }
        return checked;
    }
}
