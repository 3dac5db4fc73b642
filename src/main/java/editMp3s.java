/*
 * Rewrites an MP3's ID3v2 title, artist, album and cover image, downloading the image from a URL.
 * main passes its five arguments straight to changeMetadata, which loads the file, reuses or
 * creates a tag, fills it, saves a copy, deletes the original and renames the copy into its place.
 */
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class editMp3s {
	private static void changeMetadata(File songFile, String title, String artistName, String albumName,String highAlbumPicUrl) throws UnsupportedTagException, InvalidDataException, IOException, NotSupportedException {
		Mp3File mp3file=new Mp3File(songFile.toString());
		final ID3v2 id3v2TagToSet;
		if (mp3file.hasId3v2Tag()) {
			id3v2TagToSet = mp3file.getId3v2Tag();
		} else {
			// mp3 does not have an ID3v2 tag, let's create one..
			id3v2TagToSet = new ID3v24Tag();
			// Attaching the new tag means the fields set below are written on save.
			mp3file.setId3v2Tag(id3v2TagToSet);
		}
		URL url= new URL(highAlbumPicUrl);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		try (InputStream is = url.openStream()) {
			byte[] byteChunk = new byte[4096]; // Or whatever size you want to read in at a time.
			int n;

			// read returns -1 at end of stream, and the whole image is held in memory.
			while ( (n = is.read(byteChunk)) >= 0 ) {
				buffer.write(byteChunk, 0, n);
			}
		}
		id3v2TagToSet.setTitle(title);
		id3v2TagToSet.setArtist(artistName);
		id3v2TagToSet.setAlbum(albumName);

		id3v2TagToSet.setAlbumImage(buffer.toByteArray(), "image/jpg");


		try {
			// Cuts the last four characters, taken to be ".mp3", so "song.mp3" is saved as
			// "song_toKeep.mp3".
			String newFilename = songFile.getAbsolutePath().substring(0, songFile.getAbsolutePath().length() - 4)+"_toKeep" + ".mp3";
			mp3file.save(newFilename);
			// If the original can't be deleted, the copy is removed so no stray file remains.
			if (!songFile.delete()) {
				new File(newFilename).delete();
				throw new IOException("Could not replace " + songFile);
			}
			File renamedFile = new File(newFilename);
			// Cutting 11 characters ("_toKeep.mp3") turns "song_toKeep.mp3" back into "song.mp3".
			String newerFileName=renamedFile.getAbsolutePath().substring(0,renamedFile.getAbsolutePath().length()-11) + ".mp3";
			if (!renamedFile.renameTo(new File(newerFileName))) {
				throw new IOException("Could not rename " + renamedFile + " to " + newerFileName);
			}

		} catch (
				IllegalArgumentException ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) throws IOException, UnsupportedTagException, InvalidDataException, NotSupportedException {
		//args[0] should be songFile
		//args[1] should be songName
		//args[2] should be artist Name
		//args[3] should be album Name
		//args[4] should be image Url

		changeMetadata(new File(args[0]),args[1],args[2],args[3],args[4]);

	}
}
