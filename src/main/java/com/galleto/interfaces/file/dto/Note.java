package com.galleto.interfaces.file.dto;

import com.galleto.enums.NoteType;
import com.galleto.interfaces.Utils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * A note record: author id, text, time and NoteType added to the common WorkMaxDto fields, with
 * equals and hashCode that chain to the base versions and then compare each of the note's own
 * fields null-safely.
 */
public class Note extends WorkMaxDto {

	private String authorId;
	private String content;
	private Instant date;
	private NoteType type;

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Converts the stored Instant through Utils.getAsZonedDateTime with the JVM's default zone id,
	 * so the same note shows a different local time on machines in different zones.
	 */
	public ZonedDateTime getDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(date, ZoneId.systemDefault().getId());
	}

	public Instant getDate() {
		return date;
	}

	public void setDate(Instant date) {
		this.date = date;
	}

	public NoteType getType() {
		return type;
	}

	public void setType(NoteType type) {
		this.type = type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the base hash, so the id and the other common fields also contribute to the
		// note's hash.
		int result = super.hashCode();
		result = prime * result + ((authorId == null) ? 0 : authorId.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Note other = (Note) obj;
		if (authorId == null) {
			if (other.authorId != null)
				return false;
		} else if (!authorId.equals(other.authorId))
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		// Compared with ==, so two notes that both have a null type count as equal here.
		return type == other.type;
	}
}
