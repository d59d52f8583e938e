package unnamed;

/** The practice list, opened by PractiseActivity. Shows its arguments (see ArgumentsFragment). */
public class PractiseListFragment extends ArgumentsFragment {
}
