/*
 * AspectJ around-closure that holds the arguments of PictureSelectorFragment.onCreateView and,
 * when run, passes them to onCreateView_aroundBody0.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belnevia.solrifen.user.activity.PictureSelectorFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureSelectorCreateViewInvoker extends AroundClosure {

    /**
     * Construct an invoker
     */
    public PictureSelectorCreateViewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Fetch arguments from argument array
        Object[] state = this.state;
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint tjo = (JoinPoint) state[4];
        PictureSelectorFragment that = (PictureSelectorFragment) state[0];

        // Create result object to return
        return PictureSelectorFragment.onCreateView_aroundBody0(that, inflater, container, savedInstanceState, tjo);
    }
}
