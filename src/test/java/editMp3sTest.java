/*
 * Tests editMp3s.main, which takes a song path, title, artist, album and cover URI and writes them
 * into the song's ID3v2 tag. Songs and covers are built in a JUnit temporary folder, and
 * assertTaggedByMain runs main, then reads the tag back from disk. The tests cover keeping an
 * existing year, adding a tag where none exists, and a missing cover that must throw and leave the
 * song unchanged.
 */
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class editMp3sTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// A song of ten silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each), no tag.
	private File song(String name) throws Exception {
		byte[] bytes = new byte[4170];
		// Each pass starts a frame at a multiple of 417 (0, 417, ... 3753), so i + 2 always stays
		// in bounds.
		for (int i = 0; i < bytes.length; i += 417) {
			bytes[i] = (byte) 0xFF;
			bytes[i + 1] = (byte) 0xFB;
			bytes[i + 2] = (byte) 0x90;
		}
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	private String cover(byte[] bytes) throws Exception {
		// newFile fails if cover.jpg already exists, so each test may call cover() only once.
		File file = folder.newFile("cover.jpg");
		Files.write(file.toPath(), bytes);
		return file.toURI().toString();
	}

	private ID3v2 assertTaggedByMain(File song, byte[] cover) throws Exception {
		editMp3s.main(new String[]{song.getPath(), "My Song", "The Artist", "An Album", cover(cover)});
		// The tag is re-read from the saved file, not from memory.
		ID3v2 tag = new Mp3File(song.getPath()).getId3v2Tag();
		assertEquals("My Song", tag.getTitle());
		assertEquals("The Artist", tag.getArtist());
		assertEquals("An Album", tag.getAlbum());
		assertArrayEquals(cover, tag.getAlbumImage());
		return tag;
	}

	@Test
	public void writesTagKeepingOtherFramesAndFileName() throws Exception {
		ID3v2 existing = new ID3v24Tag();
		existing.setYear("1999");
		Mp3File plain = new Mp3File(song("plain.mp3").getPath());
		plain.setId3v2Tag(existing);
		// The year-only tag is saved to a second file.
		File song = new File(folder.getRoot(), "song.mp3");
		plain.save(song.getPath());

		assertEquals("1999", assertTaggedByMain(song, new byte[]{1, 2, 3, 4, 5}).getYear());
		assertFalse(new File(folder.getRoot(), "song_toKeep.mp3").exists());
	}

	@Test
	public void songWithoutTagGetsOne() throws Exception {
		assertTaggedByMain(song("song.mp3"), new byte[]{9, 8, 7});
	}

	@Test
	public void unreadableCoverLeavesSongUnchanged() throws Exception {
		File song = song("song.mp3");
		byte[] before = Files.readAllBytes(song.toPath());
		String missing = new File(folder.getRoot(), "missing.jpg").toURI().toString();
		assertThrows(FileNotFoundException.class,
				() -> editMp3s.main(new String[]{song.getPath(), "My Song", "The Artist", "An Album", missing}));
		// The song must match byte for byte.
		assertArrayEquals(before, Files.readAllBytes(song.toPath()));
	}
}
