package wind.engine.f5.fund.view;

/** Fills a CommentView once its fund is set: shows the content and sends the risk requests. */
class InitRunnable implements Runnable {
	private final CommentView view;

	InitRunnable(CommentView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.showContent();
	}
}
