/*
 * Runs one of two actions on a payload, chosen by taskType. Type 2 scrolls an AudioLoadTask's list
 * to its offset, type 3 calls loadItems(-1) on MyConversions, and any other type does nothing.
 */
package billing;


import filepicker.AudioLoadTask;
import grant.audio.converter.fragment.MyConversions;

public final class BackgroundTask implements Runnable
{
	public final int taskType;
	public final Object payload;

	public BackgroundTask(Object payload, int taskId) {
		this.taskType = taskId;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		switch (taskType) {
			case 2:
				AudioLoadTask audioTask = (AudioLoadTask) payload;
				// Scrolls only when the offset is within the results; an offset of 5 with 3
				// results does nothing.
				if ((audioTask.results.size() >= 0) && (audioTask.offset < audioTask.results.size()))
					audioTask.recyclerView.scrollToPosition(audioTask.offset);
				break;
			case 3:
				MyConversions conversions = (MyConversions) payload;
				conversions.loadItems(-1);
				break;
		}
	}
}
