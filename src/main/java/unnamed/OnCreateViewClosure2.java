/*
 * AspectJ around closure that replays MvpFragment.onCreateView_aroundBody0 from its state array.
 * The array must hold the fragment, inflater, container, saved state bundle and join point, in
 * that order.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belnevia.solrifen.plus.base.MvpFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure2 extends AroundClosure {
	public OnCreateViewClosure2(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return MvpFragment.onCreateView_aroundBody0((MvpFragment)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
	}
}
