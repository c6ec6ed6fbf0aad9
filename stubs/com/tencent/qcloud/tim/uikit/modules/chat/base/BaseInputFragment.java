/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment of Tencent's IM UI
 * kit: the base of a custom panel under the chat input.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

public class BaseInputFragment extends Fragment {
}
