package nl.obvorix.framework.util;

/**
 * Pager class that indicates if the user is at the first or last page based on the current page and the amount of pages.
 * 
 */
public class Pager {
	/**
	 * A negative page count disables the last-page check.
	 */
	public static final int UNLIMITED_PAGES = -1;

	private int currentPage;
	private int pages;

	public Pager() {
		this.reset();
	}

	public void reset() {
		this.currentPage = 0;
		// Starts at page 0, before the first page; it is not the last page.
		this.pages = 1;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public boolean goToNextPage() {
		boolean success = false;

		if (!isAtLastPage()) {
			this.currentPage++;
			success = true;
		}

		return success;
	}

	public boolean goToPreviousPage() {
		boolean success = false;

		if (!this.isAtFirstPage()) {
			this.currentPage--;
			success = true;
		}

		return success;
	}

	public boolean isAtLastPage() {
		// With pages at 3, going forward stops at page 3.
		return (this.pages >= 0 && this.currentPage >= this.pages);
	}

	public boolean isAtFirstPage() {
		// Pages count from 1 here; page 0 counts as first too, so going back stops there.
		return (this.currentPage <= 1);
	}

	public int pagesLeft() {
		// Negative when the page count is unlimited.
		return this.pages - this.currentPage;
	}
	
	public int getCurrentPage() {
		return this.currentPage;
	}
	
	public int getPages() {
		return this.pages;
	}
}
