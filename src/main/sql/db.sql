-- Source of src/main/assets/db/db.mp3 (a SQLite file; DbHelper copies it to <data>/db/db.db3).
-- Rebuild: rm -f src/main/assets/db/db.mp3 && sqlite3 src/main/assets/db/db.mp3 < src/main/sql/db.sql
-- shamsi: yearly events by Persian month/day; isUserEvent 1 marks the user's own events.
CREATE TABLE shamsi (month INTEGER, day INTEGER, event_fa TEXT, holiday INTEGER DEFAULT 0, isUserEvent INTEGER DEFAULT 0);
-- ghamari: yearly events by Islamic month/day.
CREATE TABLE ghamari (month INTEGER, day INTEGER, event_fa TEXT, holiday INTEGER DEFAULT 0);
CREATE TABLE question (id INTEGER PRIMARY KEY, fa_question TEXT, fa_answer TEXT, en_question TEXT, en_answer TEXT);

INSERT INTO shamsi (month, day, event_fa, holiday) VALUES
 (1, 1, 'Nowruz, start of the new year', 1),
 (1, 2, 'Nowruz holidays', 1),
 (1, 3, 'Nowruz holidays', 1),
 (1, 4, 'Nowruz holidays', 1),
 (1, 12, 'Islamic Republic Day', 1),
 (1, 13, 'Nature Day (Sizdah Bedar)', 1),
 (3, 14, 'Death of Imam Khomeini', 1),
 (3, 15, 'Uprising of 15 Khordad', 1),
 (7, 1, 'Start of the school year', 0),
 (11, 22, 'Victory of the Islamic Revolution', 1),
 (12, 29, 'Nationalisation of the oil industry', 1);

INSERT INTO ghamari (month, day, event_fa, holiday) VALUES
 (1, 9, 'Tasua', 1),
 (1, 10, 'Ashura', 1),
 (2, 20, 'Arbaeen', 1),
 (3, 17, 'Birth of the Prophet Muhammad', 1),
 (7, 13, 'Birth of Imam Ali', 1),
 (7, 27, 'Mabath', 1),
 (8, 15, 'Birth of Imam Mahdi', 1),
 (9, 1, 'Start of Ramadan', 0),
 (9, 21, 'Martyrdom of Imam Ali', 1),
 (10, 1, 'Eid al-Fitr', 1),
 (10, 2, 'Eid al-Fitr holiday', 1),
 (12, 10, 'Eid al-Adha', 1),
 (12, 18, 'Eid al-Ghadir', 1);

INSERT INTO question (id, fa_question, fa_answer, en_question, en_answer) VALUES
 (1, 'چرا زمان اذان با مسجد محل فرق دارد؟', 'زمان‌ها با روش محاسبه و موقعیت انتخاب‌شده در تنظیمات حساب می‌شوند؛ روش و موقعیت را بررسی کنید.',
     'Why does the adhan time differ from my local mosque?', 'Times are computed from the calculation method and location chosen in the settings; check both.'),
 (2, 'چگونه تاریخ قمری را یک روز جابه‌جا کنم؟', 'در تنظیمات، اختلاف تاریخ قمری را روی منفی یا مثبت بگذارید.',
     'How do I shift the Hijri date by one day?', 'In the settings, set the Hijri offset to negative or positive.'),
 (3, 'رویدادهای شخصی کجا ذخیره می‌شوند؟', 'در پایگاه داده‌ی برنامه روی همین دستگاه؛ فهرست آن‌ها در بخش «بیشتر» است.',
     'Where are my personal events kept?', 'In the app''s database on this device; they are listed under More.');
