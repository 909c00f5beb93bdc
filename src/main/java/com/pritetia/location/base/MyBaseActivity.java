/*
 * Gives subclasses one setup order for data-bound screens: onCreate fills binding and viewModel
 * before any hook that uses them runs. Helpers start activities and show a single reusable
 * progress dialog. The ViewModel comes from a ViewModelProvider scoped to this activity, so it
 * survives configuration changes while the binding is rebuilt on each onCreate.
 */
package com.pritetia.location.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the location half's screens: binds the layout through the data-binding mapper, makes the
 * ViewModel that the second type argument names and hands it to the binding, then runs the hooks
 * in the order initWindow, content, initView, initData, initObservers.
 */
public abstract class MyBaseActivity<V extends ViewDataBinding, VM extends MyBaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;
    /**
     * One dialog per activity, created on the first showDialog and reused with a new message after
     * that.
     */
    private ProgressDialog dialog;

    /**
     * Receives savedInstanceState so the choice of layout can depend on restored state.
     */
    public abstract int getLayoutId(Bundle savedInstanceState);

    /** The binding variable that receives the ViewModel. */
    public abstract int getVariableId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // Runs after initWindow so that window setup happens before any content exists.
        binding = DataBindingUtil.setContentView(this, getLayoutId(savedInstanceState));
        viewModel = createViewModel();
        binding.setVariable(getVariableId(), viewModel);
        // The lifecycle owner lets LiveData bound in the layout update the views;
        // executePendingBindings applies the ViewModel now, before initView reads the views.
        binding.setLifecycleOwner(this);
        binding.executePendingBindings();
        initView();
        initData();
        initObservers();
    }

    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        // Falls back to the base ViewModel when the direct superclass carries no type arguments,
        // as with a subclass of a concrete screen.
        Class<?> cls = MyBaseViewModel.class;
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // Index 1 is VM; for AboutActivity it is MyBaseViewModel, and a parameterised argument
            // is reduced to its raw class.
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[1];
            cls = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
        }
        // AndroidViewModelFactory builds the class through a constructor that takes an
        // Application, as MyBaseViewModel's does.
        return (VM) new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get((Class<MyBaseViewModel>) cls);
    }

    protected void initWindow() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initObservers() {
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    public void openActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void showDialog(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            // Not cancelable, so the back key leaves it up until dismissDialog runs.
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
