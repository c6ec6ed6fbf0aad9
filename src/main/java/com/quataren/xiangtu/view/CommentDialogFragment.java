/*
 * A bottom comment-entry dialog that wraps a CommentView and passes non-empty text to a registered
 * listener as a Bundle. Callers get the single shared fragment from newInstance. They set a Bundle
 * holding a "hint" string and a listener, then call show. When the view is created, the dialog
 * reads the hint, focuses the input and wires the send and outside-tap handlers. Dismissing hides
 * the keyboard and clears the input, so the next show starts empty.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

/**
 * One shared instance: newInstance always returns the same fragment once created, so arguments and
 * the listener carry over between shows unless they are set again. The listener is dropped when the
 * activity that showed the dialog is destroyed.
 */
public class CommentDialogFragment extends DialogFragment {
    /**
     * Holds the shared instance returned by newInstance. setArgument and dismiss check that it
     * exists.
     */
    private static CommentDialogFragment fragment;
    private View bgView;
    private CommentView commentView;
    private ICommentDialogListener commentDialogListener;

    /**
     * Creates the fragment lazily on the first call. Every later call returns that same object.
     */
    public static CommentDialogFragment newInstance() {
        if (fragment == null) {
            synchronized (CommentDialogFragment.class) {
                if (fragment == null) {
                    fragment = new CommentDialogFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An observer is added only when the host context is a LifecycleOwner, and a new one is
        // added on each attach. It removes itself and drops the listener at ON_DESTROY, so a
        // destroyed host does not stay reachable through the static instance.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        commentDialogListener = null;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so that it takes effect.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the content is set. ADJUST_RESIZE shrinks the
        // window when the keyboard opens, and the transparent background lets the layout's own
        // background show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = View.inflate(getActivity(), R.layout.view_comment_dialog, null);
        bgView = rootView.findViewById(R.id.view_comment_bottom_top);
        commentView = rootView.findViewById(R.id.mcv_comment_dialog);
        initValue();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are cleared so that dismiss and setContentHint skip them while no view exists.
        bgView = null;
        commentView = null;
    }

    private void initValue() {
        // Requires arguments to be set before show, since the Bundle is read with no null check. A
        // missing or empty "hint" makes CommentView fall back to its default hint.
        Bundle bundle = getArguments();
        String content = bundle.getString("hint");
        setContentHint(content);

        commentView.getContentEditView().setFocusable(true);
        commentView.getContentEditView().setFocusableInTouchMode(true);
        commentView.getContentEditView().requestFocus();
    }

    private void initListener() {
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the area above the input hides the keyboard and closes the dialog.
                SystemUtils.hideSystemKeyBoard(getContext(), commentView.getContentEditView());
                CommentDialogFragment.this.dismiss();
            }
        });
        commentView.setMomentsCommentViewListener(new CommentView.IMomentsCommentViewListener() {
            @Override
            public void onSendClickListener(String content) {
                // Empty text shows a toast and the listener is not called. After a send the dialog
                // stays open, and the text is passed under the key "content".
                if (TextUtils.isEmpty(content)) {
                    HHSoftTipUtils.getInstance().showToast(getContext(), R.string.comment_empty);
                    return;
                }
                if (commentDialogListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    commentDialogListener.onSendComment(bundle);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing the text and resetting the hint here means the reused instance opens blank on
        // its next show.
        if (commentView!=null){
            SystemUtils.hideSystemKeyBoard(getContext(), commentView.getContentEditView());
            commentView.clearContent();
        }

        if (fragment != null) {
            super.dismiss();
        }
    }

    /**
     * Writes to the shared instance and returns this for chaining, e.g.
     * newInstance().setArgument(b).setOnCommentDialogListener(l).show(fm, tag).
     */
    public CommentDialogFragment setArgument(Bundle bundle) {
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return this;
    }

    public CommentDialogFragment setOnCommentDialogListener(ICommentDialogListener listener) {
        commentDialogListener = listener;
        return this;
    }

    private void setContentHint(String hint) {
        if (commentView != null) {
            commentView.setContentHint(hint);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Routes through the FragmentTransaction overload of show.
        show(manager.beginTransaction(), tag);
    }

    public interface ICommentDialogListener {
        void onSendComment(Bundle bundle);
    }
}
