/*
 * Shows a list of audio file locations as card rows in a RecyclerView, each with an options menu
 * and an optional selection checkbox. On legacy devices rows are filled from plain paths.
 * Otherwise they are filled from content URIs through DocumentFile. Checkbox changes are reported
 * to the owning AudioFinder, while the checked state of a row is read back from the shared
 * FileList singleton. Three extra invisible rows follow the real ones. Dialogs and file lookups go
 * through the activity held by MainActivityContext.
 */
package grant.audio.converter.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.MediaPlayerActivity;
import grant.audio.converter.R;
import grant.audio.converter.engine.MediaInfo;
import grant.audio.converter.file.FileHelper;
import grant.audio.converter.fragment.AudioFinder;
import grant.audio.converter.temp.FileList;
import grant.audio.converter.temp.MainActivityContext;
import grant.audio.converter.utility.DeviceInfo;
import grant.audio.converter.utility.MenuOptions;
import grant.audio.converter.utility.Uploader;

import java.util.ArrayList;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.ViewHolder>
{
	/**
	 * Captured in onAttachedToRecyclerView, so it stays null until the adapter is attached.
	 */
	RecyclerView rv = null;
	AudioFinder context = null;
	/**
	 * One path or URI string per real row; the constructor and setFiles only ever replace it with
	 * a non-null list.
	 */
	ArrayList<String> files = new ArrayList<>();
	/**
	 * When false, rows show no checkbox, so selection cannot be changed from this list.
	 */
	boolean enable_checking = true;

	public DirectoryListAdapter( final AudioFinder context, ArrayList<String> files, boolean enable_checking )
	{
		if ( files != null )
			this.files = files;
		this.context = context;
		this.enable_checking = enable_checking;
		generateRingtoneAdLocation();
	}

	@Override
	public void onAttachedToRecyclerView( RecyclerView rv )
	{
		super.onAttachedToRecyclerView( rv );
		this.rv = rv;
	}

	@Override
	public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_audio_finder, parent, false );
		return new ViewHolder( view );
	}

	@Override
	public void onBindViewHolder( ViewHolder holder, final int position )
	{
		// Positions at or past files.size() are the padding rows added by getItemCount. With 5
		// files, positions 0 to 4 show files and positions 5 to 7 stay hidden but still take
		// space.
		if ( position < files.size() )
		{
			holder.cv.setVisibility( View.VISIBLE );

			final String FILE_PATH = files.get( position );

			if ( DeviceInfo.isLegacyDevice() )
				getViewLegacy( holder, position );
			else
				getView( holder, position );

			holder.options.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( final View v )
				{
					// The button is hidden for 50 ms before the menu opens, which gives brief
					// visual feedback for the tap.
					v.setVisibility( View.INVISIBLE );
					new Handler().postDelayed( new Runnable()
					{
						@Override
						public void run()
						{
							v.setVisibility( View.VISIBLE );
							menuDialog( FILE_PATH, position );
						}
					}, 50 );
				}
			} );

			// Reset on every bind because holders are recycled and may come from a row that showed
			// a checkbox.
			holder.is_checked.setVisibility( View.GONE );
			if ( enable_checking )
			{
				holder.is_checked.setVisibility( View.VISIBLE );
				// The old listener is removed first so that setChecked on a recycled holder does
				// not fire the previous row's listener and add or remove the wrong file.
				holder.is_checked.setOnCheckedChangeListener( null );
				holder.is_checked.setChecked( isSelected( FILE_PATH ) );
				holder.is_checked.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged( CompoundButton buttonView, boolean value )
					{
						if ( value )
							context.addFile( FILE_PATH );
						else
							context.removeFile( FILE_PATH );

						// Runs after every add or remove so the fragment can react to the new
						// selection.
						context.updateListMode();
					}
				} );
			}
		}
		else
		{
			// trailing padding rows stay as invisible placeholders
			holder.cv.setVisibility( View.INVISIBLE );
		}
	}

	public void getView( ViewHolder holder, int position )
	{
		// On non-legacy devices the entries are content URI strings. The name comes from
		// DocumentFile and the date from FileHelper, using the fragment's activity.
		Uri uri = Uri.parse( files.get( position ) );

		// get the audio file
		DocumentFile file = DocumentFile.fromSingleUri( MainActivityContext.instance().activity, uri );
		String name = file.getName();

		// name of audio file
		holder.file_name.setText( name + "" );
		holder.file_name.setTextColor( Color.BLACK );

		// file time date
		holder.file_length.setText( FileHelper.getDate( context.getLifecycleActivity(), uri ) + "" );

		// set file size
		holder.file_size.setText( FileHelper.getFileSize( file ) + "" );
	}

	public void getViewLegacy( ViewHolder holder, int position )
	{
		// get the audio file path
		String filePath = files.get( position );
		// Takes the text after the last slash, so "/music/a/song.mp3" gives "song.mp3". A path
		// with no slash gives lastIndexOf of -1, so the whole string is kept.
		String fileName = filePath.substring( filePath.lastIndexOf( "/" ) + 1 );

		// name of audio file
		holder.file_name.setText( fileName + "" );
		holder.file_name.setTextColor( Color.BLACK );

		// file time date
		holder.file_length.setText( FileHelper.getFileDate( MainActivityContext.instance().activity, filePath ) + "" );

		// set file size
		holder.file_size.setText( FileHelper.getFileSize( filePath ) + "" );
	}

	private void menuDialog( final String selected_file_path, final int position )
	{
		String[] menu_options = new String[]{ MainActivityContext.instance().activity.getString( R.string.play ), MainActivityContext.instance().activity.getString( R.string.share ), MainActivityContext.instance().activity.getString( R.string.upload ), MainActivityContext.instance().activity.getString( R.string.details ) };

		AlertDialog.Builder builder = new AlertDialog.Builder( MainActivityContext.instance().activity );
		builder.setItems( menu_options, new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				// The value of which follows the order of menu_options: 0 play, 1 share, 2 upload,
				// 3 details. The dialog is dismissed after any of them.
				switch ( which )
				{
					case 0:
						MenuOptions.playMediaFile( MainActivityContext.instance().activity, selected_file_path, MediaPlayerActivity.MediaType.AUDIO );
						break;

					case 1:
						MenuOptions.shareFile( MainActivityContext.instance().activity, selected_file_path );
						break;

					case 2:
						Uploader.uploadFile( MainActivityContext.instance().activity, selected_file_path );
						break;

					case 3:
						MediaInfo.getAudioFileInfo( MainActivityContext.instance().activity, selected_file_path );
						break;
				}

				dialog.dismiss();
			}
		} ).setPositiveButton( R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();
			}
		} );


		final Dialog dialog = builder.create();
		// isDestroyed exists only from API 17, so older devices fall back to isFinishing. Either
		// way the dialog is not shown on an activity that is going away.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
		{
			if ( MainActivityContext.instance().activity.isDestroyed() )
				return;
		}
		else if ( MainActivityContext.instance().activity.isFinishing() )
			return;
		dialog.show();
	}

	/**
	 * Looks up the row's child views once per inflated item, so binding does not repeat
	 * findViewById.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		CardView cv = null;
		ImageView file_image = null;
		TextView file_name = null;
		TextView file_path = null;
		TextView file_size = null;
		TextView file_length = null;
		CheckBox is_checked = null;
		AppCompatImageView options;

		ViewHolder( View view )
		{
			super( view );

			cv = ( CardView ) view.findViewById( R.id.cv );
			file_image = ( ImageView ) view.findViewById( R.id.file_image );
			file_name = ( TextView ) view.findViewById( R.id.file_name );
			file_size = view.findViewById( R.id.file_size );
			file_path = view.findViewById( R.id.file_path );
			file_length = view.findViewById( R.id.file_length );

			options = view.findViewById( R.id.options );

			is_checked = view.findViewById( R.id.is_checked );
		}
	}

	public int getItemCount()
	{
		// Reports three more rows than there are files so the list ends with blank space. With 0
		// files the result is 3, all invisible.
		return files != null ? files.size() + 3 : 1;
	}

	public void setFiles( ArrayList<String> files )
	{
		// This only swaps the backing list and makes no notify call, so the change appears only
		// after the caller refreshes the adapter.
		if ( files != null )
			this.files = files;
		else
			this.files = new ArrayList<>();
	}

	public static boolean isSelected( String path )
	{
		// Runs a linear, case-insensitive scan of the shared selection list, so "A.mp3" matches
		// "a.mp3".
		ArrayList<String> selected_files_2 = FileList.instance().selected_files_2;
		for ( int i = 0; i < selected_files_2.size(); i++ )
		{
			if ( path.equalsIgnoreCase( selected_files_2.get( i ) ) )
				return true;
		}
		return false;
	}

	private void generateRingtoneAdLocation()
	{
	}
}
