/*
 * An AspectJ around closure. It unpacks its state array into the fragment, inflater, container,
 * saved state and join point, then calls WebViewFragment's static onCreateView_aroundBody0 with
 * them and returns its result as the created view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belnevia.solrifen.plus.ui.youzan.WebViewFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        // The state array must hold these five values in exactly this order, or the casts throw.
        WebViewFragment fragment = (WebViewFragment) this.state[0];
        LayoutInflater inflater = (android.view.LayoutInflater) this.state[1];
        ViewGroup container = (android.view.ViewGroup) this.state[2];
        Bundle savedInstanceState = (android.os.Bundle) this.state[3];
        JoinPoint joinPoint = (JoinPoint) this.state[4];
        return WebViewFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
