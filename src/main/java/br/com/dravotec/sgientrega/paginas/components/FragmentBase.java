package br.com.dravotec.sgientrega.paginas.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the check-in tabs: inflates layout(), hands the view to init(view) and, once the
 * fragment has started, runs the start listener a single time.
 */
public abstract class FragmentBase extends Fragment {

    private Runnable onStartListener;
    private boolean iniciou = false;

    protected abstract int layout();

    protected abstract void init(View view);

    public void setOnStartListener(Runnable onStartListener) {
        this.onStartListener = onStartListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        init(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!iniciou && onStartListener != null) {
            iniciou = true;
            onStartListener.run();
        }
    }
}
