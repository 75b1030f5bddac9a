/*
 * A BaseActivity screen with no data of its own: it inflates one fixed layout and sets its title
 * once the base onCreate has run.
 */
package com.syritec.zhongce;

/**
 * The home screen's "open a branch" entry: a screen with the shared header, titled for opening a
 * branch.
 */
public class AddBussinessActivity extends BaseActivity {

	@Override
	public void onDataLoaded(Object o) {
	}

	@Override
	public void refresh() {
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.add_bussiness_activity);
	}

	@Override
	public Object createData() {
		// Returns null because the screen loads nothing; onDataLoaded and refresh are left empty
		// to match.
		return null;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("开通分店");
	}
}
