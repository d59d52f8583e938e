package unnamed;

/** The activities list, opened by MovementActivity. Shows its arguments (see ArgumentsFragment). */
public class MovementListFragment extends ArgumentsFragment {
}
