package app.business.service.item.fragment.adapter;

import wind.deposit.common.view.SpannedCheckBox;

/** A SpannedCheckBox listener told when its text, not its box, is tapped. */
public interface SpanTextClickHandler extends SpannedCheckBox.OnSpanClickListener {
    void onTextClick();
}
