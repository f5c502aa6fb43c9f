<?xml version="1.0" encoding="UTF-8"?>
<lsn>
	<site>
		<slide>
			<title>The bridge at dawn</title>
			<icon>/icon.png</icon>
		</slide>
		<slide>
			<title>The mayor signs</title>
			<icon>/icon.png?2</icon>
		</slide>
	</site>
</lsn>
