package com.cyvitia.word_royale.data;

/**
 * Holds three top times and three average times, all as longs.
 */
public class TimeStats2 {
	long topTime;
	long topTime2;
	long topTime3;

	long avgTime;
	long avgTime2;
	long avgTime3;

	/**
	 * The zeros are replaced at once by the arguments. Only topTime and avgTime have setters, so
	 * the other four keep their constructor values.
	 */
	public TimeStats2(long topTime, long topTime2, long topTime3,
			long avgTime, long avgTime2, long avgTime3) {
		super();
		this.topTime = 0;
		this.topTime2 = 0;
		this.topTime3 = 0;
		this.avgTime = 0;
		this.avgTime2 = 0;
		this.avgTime3 = 0;

		this.topTime = topTime;
		this.topTime2 = topTime2;
		this.topTime3 = topTime3;
		this.avgTime = avgTime;
		this.avgTime2 = avgTime2;
		this.avgTime3 = avgTime3;
	}

	/**
	 * @return the avgTime
	 */
	public long getAvgTime() {
		return avgTime;
	}

	/**
	 * @return the avgTime2
	 */
	public long getAvgTime2() {
		return avgTime2;
	}

	/**
	 * @return the avgTime3
	 */
	public long getAvgTime3() {
		return avgTime3;
	}

	/**
	 * @return the topTime
	 */
	public long getTopTime() {
		return topTime;
	}

	/**
	 * @param avgTime
	 *            the avgTime to set
	 */
	public void setAvgTime(long avgTime) {
		this.avgTime = avgTime;
	}

	/**
	 * @param topTime
	 *            the topTime to set
	 */
	public void setTopTime(long topTime) {
		this.topTime = topTime;
	}

}
